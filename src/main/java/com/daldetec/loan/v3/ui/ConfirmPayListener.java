/*
 * Confirm action of the withhold dialog built by RepaymentDetailListener: it closes that dialog,
 * then submits the withdrawal through the listener's activity.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.DialogActionListener;

class ConfirmPayListener implements DialogActionListener {

    final RepaymentDetailListener listener;

    ConfirmPayListener(RepaymentDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        listener.activity.feeAndCodeHelper.dismiss();
        listener.activity.submitWithdraw();
    }

}
