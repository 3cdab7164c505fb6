package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.ResponseCallback;

class SmsSendSuccessCallback implements ResponseCallback {

    final BindBankCardActivity activity;

    SmsSendSuccessCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        activity.userSession.dismiss();
        activity.onSendCodeResult(ResultMessages.parse(body));
    }
}
