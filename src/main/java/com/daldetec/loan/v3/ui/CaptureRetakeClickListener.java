package com.daldetec.loan.v3.ui;

import android.view.View;

class CaptureRetakeClickListener implements View.OnClickListener {
    final ImageCaptureActivity activity;

    CaptureRetakeClickListener(ImageCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initCapture();
        activity.startCapture();
    }
}
