package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.RequestErrorListener;

class ProgressErrorListener2 implements RequestErrorListener {

    final ProgressActivity activity;

    ProgressErrorListener2(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError volleyError) {
        activity.showAmountDialog(500);
    }
}
