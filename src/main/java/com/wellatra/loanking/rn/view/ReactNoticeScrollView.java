package com.wellatra.loanking.rn.view;

import android.content.Context;

import com.google.gson.Gson;
import com.wellatra.loanking.entities.model.ComponentInfo;
import com.wellatra.loanking.view.UIComponent.NoticeScrollView;

/**
 * RN中使用的滚动公告（NoticeScroll），model为ComponentInfo的json
 */
public class ReactNoticeScrollView extends NoticeScrollView {

    public ReactNoticeScrollView(Context context) {
        super(context);
    }

    public void setModel(String json) {
        ComponentInfo info = null;
        try {
            info = new Gson().fromJson(json, ComponentInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            setInfo(info);
        }
    }
}
