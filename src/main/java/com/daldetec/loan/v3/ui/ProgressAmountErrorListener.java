/*
 * When the amount request fails at the network level, the progress screen still opens its amount
 * dialog. It uses 500, the same fallback as ProgressAmountListener.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.RequestErrorListener;

class ProgressAmountErrorListener implements RequestErrorListener {

    final ProgressActivity activity;

    ProgressAmountErrorListener(ProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(VolleyError volleyError) {
        activity.showAmountDialog(500);
    }
}
