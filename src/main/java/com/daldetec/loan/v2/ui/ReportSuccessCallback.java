package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.ResponseCallback;

/** 填写时长上报, 结果不影响流程 */
class ReportSuccessCallback implements ResponseCallback {

    final RealNameAuthenticationActivity activity;

    ReportSuccessCallback(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        activity.sharedState.log("saveIdNumberWriteTime", status + "");
    }
}
