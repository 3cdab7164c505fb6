package com.daldetec.loan.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.daldetec.loan.listenter.SimpleTextWatcher;

/**
 * 搜索框: 有关键字时显示模糊匹配列表, 清空后显示分组列表
 */
class KeywordTextWatcher extends SimpleTextWatcher {
    final AreaChoiceActivity activity;

    KeywordTextWatcher(AreaChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s == null ? "" : s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            activity.matchList.setVisibility(View.GONE);
            activity.groupList.setVisibility(View.VISIBLE);
            activity.matchAdapter.getFilter().filter(null);
        } else {
            activity.groupList.setVisibility(View.GONE);
            activity.matchList.setVisibility(View.VISIBLE);
            activity.matchAdapter.getFilter().filter(keyword);
        }
    }
}
