package com.wellatra.loanking.webview.IWebView;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient封装，页面事件转交给子类处理
 */
public abstract class IWebViewClient extends WebViewClient {

    /**
     * 页面开始加载
     */
    public abstract void pageStarted(WebView view, String url, Bitmap favicon);

    /**
     * 页面加载完成
     */
    public abstract void pageFinished(WebView view, String url);

    /**
     * 是否拦截url，返回true表示已处理
     */
    public abstract boolean needOverrideUrlLoading(WebView view, String url);

    /**
     * 页面加载出错
     */
    public abstract void receivedError(WebView view, int errorCode, String description, String failingUrl);

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        pageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return needOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        receivedError(view, errorCode, description, failingUrl);
    }
}
