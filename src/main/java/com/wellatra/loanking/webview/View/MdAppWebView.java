package com.wellatra.loanking.webview.View;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellatra.loanking.utils.L;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

/**
 * App内使用的WebView：开启JS并注册原生方法（WebViewNativeMethodController）
 */
public class MdAppWebView extends WebView {

    /**
     * H5调用原生方法所用的对象名，如 window.MdApp.toShare(json)。
     * 原生回调H5使用 dkw / CYBridge（H5侧对象），不能与之重名
     */
    public static final String JS_INTERFACE_NAME = "MdApp";
    /**
     * 提醒表变更的广播（NotificationCenterController发出）
     */
    public static final String ACTION_ACTIVE_REFRESH_TIME = "com.wellatra.loanking.ACTIVE_REFRESH_TIME";

    private WebViewNativeMethodController nativeMethodController = null;
    private OnWebListener onWebListener = null;
    private BroadcastReceiver receiver = null;

    public interface OnWebListener {
        void onWebCallback(String result);
    }

    public MdAppWebView(Context context) {
        super(context);
        init(context);
    }

    public MdAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        nativeMethodController = new WebViewNativeMethodController(context, this);
        addJavascriptInterface(nativeMethodController, JS_INTERFACE_NAME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        unRegisterReceiver();
        super.onDetachedFromWindow();
    }

    private void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 提醒表已变更，通知H5刷新提醒时间
                L.d("{MdAppWebView}.[onReceive]=" + intent.getAction());
                nativeMethodController.callJavaScript("activeRefreshTime", "");
            }
        };
        getContext().registerReceiver(receiver, new IntentFilter(ACTION_ACTIVE_REFRESH_TIME));
    }

    /**
     * 页面销毁时调用，注销广播
     */
    public void unRegisterReceiver() {
        if (receiver != null) {
            try {
                getContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    public void setOnWebListener(OnWebListener onWebListener) {
        this.onWebListener = onWebListener;
    }

    /**
     * H5回传结果（如图形验证码）交给监听者
     */
    public void callWebListener(String result) {
        if (onWebListener != null) {
            onWebListener.onWebCallback(result);
        }
    }
}
