/*
 * Runnable that starts InitActivity's server key verification step when run.
 */
package com.daldetec.loan.v3.ui;

/**
 * 验证服务端公钥
 */
class InitStepRunnable implements Runnable {
    final InitActivity activity;

    InitStepRunnable(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.verifyServerKey();
    }
}
