/*
 * Error callback for RealNameAuthFragment whose error method ignores the VolleyError it receives,
 * so failures produce no action here.
 */
package com.daldetec.loan.framgment;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ErrorCallback;

class NoopErrorListener implements ErrorCallback {
    final RealNameAuthFragment owner;

    NoopErrorListener(RealNameAuthFragment realnamefragment) {
        owner = realnamefragment;
    }

    @Override
    public void error(VolleyError error) {
    }
}
