package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.ResponseCallback;

class SubmitSuccessCallback implements ResponseCallback {

    final RealNameAuthenticationActivity activity;

    SubmitSuccessCallback(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        activity.userSession.dismiss();
        if (status == 0) {
            activity.reportErrorCount();
            activity.setResult(RealNameAuthenticationActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.errorCount++;
            Toaster.show(ResultMessages.of(body, "网络请求异常，请稍后重试！"));
        }
    }
}
