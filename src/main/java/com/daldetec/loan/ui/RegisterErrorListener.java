package com.daldetec.loan.ui;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

/**
 * 注册接口错误处理
 */
class RegisterErrorListener implements ErrorCallback {
    final LoginActivity activity;

    RegisterErrorListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void error(VolleyError volleyError) {
        AnalysisTracker.track(AnalysisEvent.createTagged("wiz_reg", AnalysisEvent.AnalysisTagHelper.of(new String[]{"reg"}), "注册接口异常").status("1").message(
                "接口异常").build());
        if (volleyError instanceof ServerError) {
            AnalysisTracker.track(AnalysisEvent.create("reg_exce", "注册异常").message("注册异常").detail(volleyError.getClass().getSimpleName() + " : " + (volleyError == null ? null : volleyError.getMessage())).build());
        }
        this.activity.sendCodeButton.setEnabled(true);
        this.activity.updateVoiceButton();
    }
}
