package com.daldetec.loan.v3.ui;

import android.text.Editable;

import com.daldetec.loan.listenter.SimpleTextWatcher;

/**
 * 借款金额变化: 清空时重置月还款/到账金额, 修改时需重新选择期数
 */
class WithdrawTextWatcher extends SimpleTextWatcher {

    final V3WithdrawalsActivity activity;

    WithdrawTextWatcher(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.resetInputs();
        } else {
            activity.refreshMonthOptions();
        }
    }
}
