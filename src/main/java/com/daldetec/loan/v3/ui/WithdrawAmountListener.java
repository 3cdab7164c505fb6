/*
 * On a new limit, animates the quick-amount text toward it over one second. It then stores the
 * limit truncated to an int as maxAmount, shows that value and has the activity restore the amount
 * input.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.common.amount.AmountCallback;
import com.daldetec.loan.task.NumberTextAnimator;

class WithdrawAmountListener implements AmountCallback {

    final V3WithdrawalsActivity activity;

    WithdrawAmountListener(V3WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAmountChanged(double amount, double oldAmount, double newAmount) {
        NumberTextAnimator animator = new NumberTextAnimator(activity.quickAmountText, amount, 1000L);
        animator.start();
        // The cast drops the fraction, so 1999.99 becomes 1999.
        int intAmount = (int) amount;
        activity.maxAmount = intAmount;
        activity.amountText.setText(activity.maxAmount + "");
        activity.restoreAmountInput();
    }

}
