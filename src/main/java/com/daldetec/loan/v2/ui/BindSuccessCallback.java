package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.ResponseCallback;

class BindSuccessCallback implements ResponseCallback {

    final BindBankCardActivity activity;

    BindSuccessCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        activity.userSession.dismiss();
        activity.onSubmitResult(ResultMessages.parse(body));
    }
}
