/*
 * Cancel handler of the repayment-success dialog: cancelling, for example with the back key,
 * reinitialises the activity's services, just as the OK button does.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

class RepaymentCancelListener implements DialogInterface.OnCancelListener {

    final RepaymentSuccessListener listener;

    RepaymentCancelListener(RepaymentSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        listener.activity.initServices();
    }
}
