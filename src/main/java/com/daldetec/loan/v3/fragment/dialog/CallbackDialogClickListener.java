package com.daldetec.loan.v3.fragment.dialog;

import android.content.DialogInterface;

class CallbackDialogClickListener implements DialogInterface.OnClickListener {

    final CallbackDialog dialog;
    final boolean positive;

    CallbackDialogClickListener(CallbackDialog dialog, boolean positive) {
        this.dialog = dialog;
        this.positive = positive;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        DialogHelper.DialogCallback callback = dialog.getCallback();
        if (callback == null) {
            dialog.dismissAllowingStateLoss();
        } else if (positive) {
            callback.onDialogPositive(dialog);
        } else {
            callback.onDialogNegative(dialog);
        }
    }
}
