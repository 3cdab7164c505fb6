/*
 * Turns any network error on the progress request into a fixed message through
 * ProgressActivity.showError, the same text ProgressResponseListener uses when parsing fails.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ResponseErrorListener;

class ProgressErrorListener implements ResponseErrorListener {

    final ProgressActivity activity;

    ProgressErrorListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError error) {
        activity.showError("网络通信异常，请稍后再试");
    }
}
