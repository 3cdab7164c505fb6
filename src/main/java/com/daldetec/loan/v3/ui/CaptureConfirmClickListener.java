package com.daldetec.loan.v3.ui;

import android.view.View;

class CaptureConfirmClickListener implements View.OnClickListener {
    final ImageCaptureActivity activity;

    CaptureConfirmClickListener(ImageCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPhoto();
    }
}
