/*
 * Runnable posted by RateCalcCallback for an empty result; on the handler's thread it shows the
 * rate-calculation failure toast.
 */
package com.daldetec.loan.v3.ui;

class RateCalcFailTask implements Runnable {

    final RateCalcCallback callback;

    RateCalcFailTask(RateCalcCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.activity.sharedState.showToast("费率计算失败");
    }
}
