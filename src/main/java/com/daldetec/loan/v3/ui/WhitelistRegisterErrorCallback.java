/*
 * Handles a failed whitelist registration request. It records the failure under the same event as
 * the success path with status 1, adds a detailed report for server errors, then continues startup
 * with checkLoginState.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

/**
 * 白名单用户一键注册错误
 */
class WhitelistRegisterErrorCallback implements ErrorCallback {
    final InitActivity activity;

    WhitelistRegisterErrorCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError e) {
        AnalysisTracker.track(AnalysisEvent.create("wiz_init",
                AnalysisEvent.AnalysisTagHelper.of(new String[]{"reg", "whitelist"}),
                "白名单注册-接口失败").status("1")
                .remark("白名单注册").build());
        // Only a ServerError gets the second report. Its detail joins the class name and message,
        // for example "ServerError : null" when Volley supplies no message.
        if (e instanceof ServerError) {
            AnalysisTracker.track(AnalysisEvent.create("whitelist_reg_exce",
                    "一键白名单异常").remark("一键白名单异常").detail(e.getClass()
                    .getSimpleName() + " : " + (e == null ? null : e.getMessage())).build());
        }
        activity.checkLoginState();
    }
}
