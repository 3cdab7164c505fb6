/*
 * Button handler that only dismisses the dialog it is attached to; onClick does not call the
 * stored ImageCaptureActivity.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

/**
 * Dialog取消监听器
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    final ImageCaptureActivity activity;

    DialogDismissListener(ImageCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
