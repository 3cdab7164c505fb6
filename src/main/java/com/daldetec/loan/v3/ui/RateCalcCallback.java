/*
 * Receives the rate string for RateSelectListener and posts the outcome to the withdrawal
 * activity's handler, so UI work runs on that handler's thread. A non-empty string refreshes the
 * amount hint; a null or empty string shows a failure toast.
 */
package com.daldetec.loan.v3.ui;

import android.text.TextUtils;

import com.daldetec.loan.listenter.ResultCallback;

class RateCalcCallback implements ResultCallback {

    final RateSelectListener listener;

    RateCalcCallback(RateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRateResult(String rates) {
        if (!TextUtils.isEmpty(rates)) {
            listener.activity.handler.post(new RateCalcSuccessTask(this, rates));
        } else {
            listener.activity.handler.post(new RateCalcFailTask(this));
        }
    }
}
