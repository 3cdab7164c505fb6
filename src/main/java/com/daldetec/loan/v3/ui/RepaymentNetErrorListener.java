/*
 * Error callback that does nothing but dismiss the loading indicator; the user sees no message
 * about the failed request.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.RequestErrorListener;

class RepaymentNetErrorListener implements RequestErrorListener {

    final RepaymentActivity activity;

    RepaymentNetErrorListener(RepaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError volleyError) {
        activity.userSession.dismissLoading();
    }

}
