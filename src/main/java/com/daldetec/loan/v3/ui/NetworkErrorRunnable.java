/*
 * Shows a fixed network-error message through AppState, then runs the wrapped action; action must
 * be non-null.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.maf.common.AppState;

final class NetworkErrorRunnable implements Runnable {

    final Runnable action;

    NetworkErrorRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        AppState.getInstance().showMessage("网络异常，请检查网络连接状态");
        action.run();
    }
}
