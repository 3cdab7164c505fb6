package com.daldetec.loan.common;

import android.app.Activity;

import com.daldetec.loan.common.amount.AmountCallback;

class AmountConfirmCallback implements AmountCallback {

    final Activity activity;
    final AmountCallback callback;
    final boolean confirm;

    AmountConfirmCallback(Activity activity, AmountCallback callback, boolean confirm) {
        this.activity = activity;
        this.callback = callback;
        this.confirm = confirm;
    }

    @Override
    public void onAmountChanged(double amount, double oldAmount, double newAmount) {
        LoadingHelper.getInstance().dismiss();
        if (confirm) {
            AmountConfirmHelper.showConfirmDialog(activity, amount, oldAmount, newAmount, callback);
        } else {
            callback.onAmountChanged(amount, oldAmount, newAmount);
        }
    }
}
