/*
 * Runnable posted by RateCalcCallback with a non-empty rate string, which it passes to the
 * withdrawal activity to refresh the amount hint.
 */
package com.daldetec.loan.v3.ui;

class RateCalcSuccessTask implements Runnable {

    final RateCalcCallback callback;
    final String result;

    RateCalcSuccessTask(RateCalcCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.listener.activity.refreshWithdrawAmountHint(result);
    }
}
