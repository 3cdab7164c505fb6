/*
 * Closes the activity's coupon dialog on click; couponDialog must already exist on the
 * NewsMainActivity before the click arrives.
 */
package com.daldetec.loan.v3.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final NewsMainActivity activity;

    DismissClickListener(NewsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.couponDialog.dismiss();
    }
}
