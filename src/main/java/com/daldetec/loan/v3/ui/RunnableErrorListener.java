/*
 * Adapts a Runnable to the network error callback: each error runs the action, and a null action
 * makes the callback do nothing.
 */
package com.daldetec.loan.v3.ui;

import com.android.volley.VolleyError;
import com.daldetec.loan.listenter.ResponseErrorListener;

final class RunnableErrorListener implements ResponseErrorListener {

    final Runnable action;

    RunnableErrorListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void error(VolleyError volleyError) {
        if (action != null) {
            action.run();
        }
    }
}
