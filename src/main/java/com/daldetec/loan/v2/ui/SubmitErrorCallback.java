package com.daldetec.loan.v2.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;

class SubmitErrorCallback implements ErrorCallback {

    final RealNameAuthenticationActivity activity;

    SubmitErrorCallback(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.userSession.dismiss();
    }
}
