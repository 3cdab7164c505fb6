package com.daldetec.loan.v2.ui;

import com.daldetec.loan.listenter.ResponseCallback;

class BankListCallback implements ResponseCallback {

    final BindBankCardActivity activity;

    BankListCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void divisionSystemProcess(int status, String body) {
        activity.userSession.dismiss();
        activity.showBankList(ResultMessages.parse(body));
    }
}
