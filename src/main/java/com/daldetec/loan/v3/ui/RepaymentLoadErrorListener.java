/*
 * On a network failure loading the schedule, logs the error, hides loading and calls loadCompleted
 * with null. That is the same result RepaymentListListener gives on a parse error.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.RequestErrorListener;

class RepaymentLoadErrorListener implements RequestErrorListener {

    final RepaymentActivity activity;

    RepaymentLoadErrorListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        error.printStackTrace();
        activity.userSession.dismissLoading();
        activity.loadCompleted(null);
    }
}
