/*
 * When run, sets up capture on ImageCaptureActivity and then starts it, in that order.
 */
package com.daldetec.loan.v3.ui;

class ImageCaptureInitRunnable implements Runnable {
    final ImageCaptureActivity activity;

    ImageCaptureInitRunnable(ImageCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initCapture();
        activity.startCapture();
    }
}
