/*
 * Cancel action of the withhold dialog: it only closes the dialog held in the activity's
 * feeAndCodeHelper and sends no request.
 */
package com.daldetec.loan.v3.ui;

import com.daldetec.loan.listenter.DialogActionListener;

class DismissDialogListener implements DialogActionListener {

    final RepaymentDetailListener listener;

    DismissDialogListener(RepaymentDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAction() {
        listener.activity.feeAndCodeHelper.dismiss();
    }
}
