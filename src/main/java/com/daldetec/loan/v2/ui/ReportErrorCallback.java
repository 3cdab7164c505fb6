package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;

/** 填写时长上报失败, 忽略 */
class ReportErrorCallback implements ErrorCallback {

    final RealNameAuthenticationActivity activity;

    ReportErrorCallback(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.sharedState.log("saveIdNumberWriteTime", String.valueOf(error));
    }
}
