/*
 * Ends InitActivity's startup by sending the dismiss broadcast first and then finishing the
 * activity.
 */
package com.daldetec.loan.v3.ui;

/**
 * 初始化处理
 */
class InitDataRunnable implements Runnable {
    final InitActivity activity;

    InitDataRunnable(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendDismissBroadcast();
        activity.finishActivity();
    }
}
