/*
 * When the fetch fails on the network side, this handler just hides the loading indicator, leaving
 * the screen and its data untouched.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.RequestErrorListener;

class RepaymentFetchErrorListener implements RequestErrorListener {

    final RepaymentActivity activity;

    RepaymentFetchErrorListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError volleyError) {
        activity.userSession.dismissLoading();
    }
}
