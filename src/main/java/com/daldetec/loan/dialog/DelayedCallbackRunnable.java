/*
 * Wraps the callback passed to TextSwitchHelper.showTextWithDelay so it is posted as its own
 * runnable; run only forwards to the callback.
 */
package com.daldetec.loan.dialog;

class DelayedCallbackRunnable implements Runnable {

    final TextSwitchHelper owner;
    final Runnable callback;

    DelayedCallbackRunnable(TextSwitchHelper owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.run();
    }
}
