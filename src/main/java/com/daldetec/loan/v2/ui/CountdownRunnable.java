package com.daldetec.loan.v2.ui;

// Counts the seconds spent on the form, once per second.
class CountdownRunnable implements Runnable {

    final RealNameAuthenticationActivity activity;

    CountdownRunnable(RealNameAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.writeDataTime++;
        activity.handler.postDelayed(this, 1000L);
    }
}
