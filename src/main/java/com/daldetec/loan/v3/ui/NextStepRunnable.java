package com.daldetec.loan.v3.ui;

import android.text.TextUtils;

class NextStepRunnable implements Runnable {

    final HybridWebClientActivity activity;
    final String url;

    NextStepRunnable(HybridWebClientActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            activity.finish();
        } else {
            activity.webView.loadUrl(url);
        }
    }
}
