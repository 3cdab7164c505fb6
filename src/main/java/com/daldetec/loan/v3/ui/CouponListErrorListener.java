package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.RequestErrorListener;

class CouponListErrorListener implements RequestErrorListener {

    final CouponActivity activity;

    CouponListErrorListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.userSession.dismissLoading();
        activity.processCouponResponse(null);
    }
}
