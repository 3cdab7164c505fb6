/*
 * Handles a failed account-existence request by still moving InitActivity on to checkLoginState,
 * so startup continues whatever the error.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

/**
 * 判断手机号是否已注册错误
 */
class AccountExistErrorCallback implements ErrorCallback {
    final InitActivity activity;

    AccountExistErrorCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError e) {
        // Only a Volley ServerError is reported to analytics. Other network errors skip tracking
        // but still reach checkLoginState.
        if (e instanceof ServerError) {
            AnalysisTracker.track(AnalysisEvent.create("acctexst_exce",
                    "判断手机号是否已注册异常").remark("判断手机号是否已注册异常").detail(e.getClass()
                    .getSimpleName() + " : " + (e == null ? null : e.getMessage())).build());
        }
        activity.checkLoginState();
    }
}
