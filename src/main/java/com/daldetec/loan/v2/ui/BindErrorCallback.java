package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;

class BindErrorCallback implements ErrorCallback {

    final BindBankCardActivity activity;

    BindErrorCallback(BindBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.userSession.dismiss();
    }
}
