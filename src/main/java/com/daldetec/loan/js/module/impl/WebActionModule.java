/*
 * Exposes native actions to JavaScript running in a WebView, under the namespace from
 * getNameSpace. Scripts can open a URL in a new hybrid page, in the same WebView or in an external
 * viewer, close the hosting activity, show toasts or a loading dialog, and dial a number. Page
 * lifecycle reaches the script through one stored function name: the script registers it first,
 * and the host later calls onPageResume or onPagePause to invoke it through the callback.
 */
package com.daldetec.loan.js.module.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daldetec.loan.common.LoadingDialogManager;
import com.daldetec.loan.js.JsCallback;
import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.WebAction;
import com.daldetec.loan.v3.ui.HybridWebClientActivity;
import com.daldetec.maf.common.ToastHelper;

public class WebActionModule implements JsInject, WebAction {
    private Context mContext;
    private WebView mWebView;
    private JsCallback mCallback;
    /**
     * Script function name set by registerPageStatus; while it is null or empty, lifecycle
     * notifications are skipped.
     */
    private String mJsFunction;

    public WebActionModule(Context context,WebView webView,JsCallback callback){
        mContext = context;
        mWebView = webView;
        mCallback = callback;
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }

    @JavascriptInterface
    @Override
    public void open(String url) {
        HybridWebClientActivity.start(mContext,url);
    }

    @JavascriptInterface
    @Override
    public void openSelf(final String url) {
        // JavascriptInterface methods run off the UI thread, and WebView calls must be made on the
        // UI thread, so the load is posted to it.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    @Override
    public void openSystem(String url) {
        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    @Override
    public void registerPageStatus(String method) {
        mJsFunction = method;
    }

    public void onPageResume(){
        if (!TextUtils.isEmpty(mJsFunction)){
            // For a registered name such as onStatus, this builds the callback prefix followed by
            // onStatus('resume').
            mCallback.callback(String.format(String.format("%s%s('%s')", JsCallback.JS_CALLBACK_PREFIX, mJsFunction, "resume")));
        }
    }
    public void onPagePause(){
        if (!TextUtils.isEmpty(mJsFunction)){
            mCallback.callback(String.format(String.format("%s%s('%s')", JsCallback.JS_CALLBACK_PREFIX, mJsFunction, "pause")));
        }
    }

    @JavascriptInterface
    @Override
    public void finish() {
        // Only an Activity context can be finished; with any other context the call does nothing.
        if (mContext instanceof Activity){
            ((Activity)mContext).finish();
        }
    }


    @JavascriptInterface
    @Override
    public void showToast(String msg) {
        // String.valueOf shows a null message as the text null.
        ToastHelper.getInstance().show(String.valueOf(msg));
    }

    @JavascriptInterface
    @Override
    public void  showLoading(){
        LoadingDialogManager.getInstance().show(mContext);
    }

    @JavascriptInterface
    @Override
    public void dismissLoading(){
        LoadingDialogManager.getInstance().dismiss();
    }

    @JavascriptInterface
    @Override
    public void tel(final String phone) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the dialer start even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        mContext.startActivity(intent);
    }


}
