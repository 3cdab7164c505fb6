package com.daldetec.loan.common;

import android.content.DialogInterface;

import com.daldetec.loan.common.amount.AmountCallback;

class AmountConfirmClickListener implements DialogInterface.OnClickListener {

    final AmountCallback callback;
    final double amount;
    final double oldAmount;
    final double newAmount;

    AmountConfirmClickListener(AmountCallback callback, double amount, double oldAmount, double newAmount) {
        this.callback = callback;
        this.amount = amount;
        this.oldAmount = oldAmount;
        this.newAmount = newAmount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.onAmountChanged(amount, oldAmount, newAmount);
    }
}
