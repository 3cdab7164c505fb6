package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.ResponseCallback;

class RealNameCallback implements ResponseCallback {

    final BindBankCardActivity activity;

    RealNameCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        activity.userSession.dismiss();
        activity.showRealName(ResultMessages.parse(body));
    }
}
