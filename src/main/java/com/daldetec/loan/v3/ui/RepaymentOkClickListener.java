/*
 * OK button of the repayment-success dialog. It reinitialises the activity's services, the same
 * step RepaymentCancelListener takes when the dialog is cancelled.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

class RepaymentOkClickListener implements DialogInterface.OnClickListener {

    final RepaymentSuccessListener listener;

    RepaymentOkClickListener(RepaymentSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        listener.activity.initServices();
    }
}
