/*
 * Forwards every click on the view it is attached to to the owning CouponActivity's
 * showProtocolPopup, passing the clicked view along.
 */
package com.daldetec.loan.v3.ui;

import android.view.View;

class CouponClickListener implements View.OnClickListener {

    final CouponActivity activity;

    CouponClickListener(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProtocolPopup(v);
    }
}
