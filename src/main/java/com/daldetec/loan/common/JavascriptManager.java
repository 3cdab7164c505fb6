package com.daldetec.loan.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.daldetec.loan.listenter.ResultCallback;

import org.json.JSONObject;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 费率计算: 在隐藏的 WebView 中加载服务端下发的费率页面 (RateHtmlUrl),
 * 调用页面中的 js 方法 oper(...), 结果 "月还款@到账金额" 经 RateCalc.onResult 回传
 */
public class JavascriptManager {

    static final String NAMESPACE = "RateCalc";

    private final WebView webView;
    final Queue<ResultCallback> pendingCallbacks = new ConcurrentLinkedQueue<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public JavascriptManager(Context context, String rateHtmlUrl) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(this), NAMESPACE);
        webView.loadUrl(rateHtmlUrl);
    }

    public void oper(String amount, int month, String yearRate, String handRate, String payRate, String payType,
                     String mode, String fenQiType, ResultCallback callback) {
        pendingCallbacks.add(callback);
        String js = "javascript:" + NAMESPACE + ".onResult(String(oper(" + JSONObject.quote(amount) + "," + month
                + "," + JSONObject.quote(yearRate) + "," + JSONObject.quote(handRate) + ","
                + JSONObject.quote(payRate) + "," + JSONObject.quote(payType) + "," + JSONObject.quote(mode) + ","
                + JSONObject.quote(fenQiType) + ")))";
        webView.loadUrl(js);
    }

    /** 页面回传的计算结果 */
    void deliver(String result) {
        ResultCallback callback = pendingCallbacks.poll();
        if (callback != null) {
            callback.onRateResult(result);
        }
    }

    public static class Bridge {
        final JavascriptManager manager;

        Bridge(JavascriptManager manager) {
            this.manager = manager;
        }

        @JavascriptInterface
        public void onResult(String result) {
            manager.deliver(result);
        }
    }
}
