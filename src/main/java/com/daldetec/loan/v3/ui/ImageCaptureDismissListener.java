/*
 * Finishes ImageCaptureActivity whenever the attached dialog is dismissed, whether by a button, a
 * back press or code.
 */
package com.daldetec.loan.v3.ui;

import android.content.DialogInterface;

/**
 * Dialog's Dismiss监听器
 */
class ImageCaptureDismissListener implements DialogInterface.OnDismissListener {
    final ImageCaptureActivity activity;

    ImageCaptureDismissListener(ImageCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
