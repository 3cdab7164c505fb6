/*
 * Loads a bitmap asynchronously for ImageCaptureActivity: width, height and orientation go to the
 * LoadTask superclass, and the result is shown in the activity's result layout.
 */
package com.daldetec.loan.v3.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmap 加载异步
 */
class BitmapLoadTask extends ImageCaptureActivity.LoadTask {
    final ImageCaptureActivity activity;

    BitmapLoadTask(ImageCaptureActivity activity, int width, int height, int orientation) {
        super(width, height, orientation);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object o) {
        showBitmap((Bitmap) o);
    }

    protected void showBitmap(Bitmap bitmap) {
        // Skips display when the task was cancelled or the activity is finishing, so a closing
        // screen's views are left alone.
        if (!isCancelled() && !activity.isFinishing()) {
            activity.resultLayout.setVisibility(View.VISIBLE);
            activity.displayBitmap(bitmap);
        }
    }
}
