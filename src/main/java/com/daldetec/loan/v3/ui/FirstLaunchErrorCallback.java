/*
 * When the first-launch check request fails, startup still continues, using the isFirst value
 * stored in AppState in place of a server answer.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.maf.common.AppState;

/**
 * 第一次启动检查错误
 */
class FirstLaunchErrorCallback implements ErrorCallback {
    final InitActivity activity;

    FirstLaunchErrorCallback(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError e) {
        activity.continueLaunch(AppState.getValue("isFirst"));
    }
}
