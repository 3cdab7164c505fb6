/*
 * Positive-button handler for ImageCaptureActivity dialogs. It runs handleConfirm first, then
 * dismisses the dialog.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

/**
 * Dialog确认监听器
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final ImageCaptureActivity activity;

    DialogConfirmListener(ImageCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The confirm work runs before the dialog is dismissed.
        activity.handleConfirm();
        dialog.dismiss();
    }
}
