package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;

class SmsSendErrorCallback implements ErrorCallback {

    final BindBankCardActivity activity;

    SmsSendErrorCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.userSession.dismiss();
        activity.sendCodeButton.setEnabled(true);
    }
}
