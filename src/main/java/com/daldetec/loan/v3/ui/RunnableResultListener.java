/*
 * Runs the wrapped action for every response, whatever its status or body; action must be
 * non-null.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.ResponseListener;

final class RunnableResultListener implements ResponseListener {

    final Runnable action;

    RunnableResultListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void divisionSystemProcess(int status, String response) {
        action.run();
    }

}
