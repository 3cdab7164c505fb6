/*
 * Network-failure handler for a repayment-screen request: it only hides the loading indicator and
 * shows no message.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.RequestErrorListener;

class WithdrawErrorListener implements RequestErrorListener {

    final RepaymentActivity activity;

    WithdrawErrorListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError volleyError) {
        activity.userSession.dismissLoading();
    }
}
