package com.daldetec.loan.v3.ui;

class JsEvaluateRunnable implements Runnable {

    final HybridWebClientActivity activity;
    final String js;

    JsEvaluateRunnable(HybridWebClientActivity activity, String js) {
        this.activity = activity;
        this.js = js;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.webView != null) {
            activity.webView.loadUrl(js);
        }
    }
}
