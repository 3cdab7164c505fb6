package com.daldetec.loan.v3.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HybridChromeClient extends WebChromeClient {

    final HybridWebClientActivity activity;

    HybridChromeClient(HybridWebClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.onPageTitle(title);
    }
}
