/*
 * Handles a failed refresh-token request by continuing InitActivity's startup with
 * checkLoginState.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

/**
 * 获取新的 RefreshToken 错误
 */
class RefreshTokenErrorCallback implements ErrorCallback {
    final InitActivity activity;

    RefreshTokenErrorCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError e) {
        // Only a ServerError, where the server answered with an error response, is logged. Other
        // Volley errors go straight to checkLoginState.
        if (e instanceof ServerError) {
            AnalysisTracker.track(AnalysisEvent.create("refreshtoken_exce",
                    "获取RefreshToken异常").remark("获取RefreshToken异常").detail(e.getClass()
                    .getSimpleName() + " : " + (e == null ? null : e.getMessage())).build());
        }
        activity.checkLoginState();
    }
}
