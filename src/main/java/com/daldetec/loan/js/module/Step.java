/*
 * Bridge letting script code move on to the next step, passing one string argument.
 */
package com.daldetec.loan.js.module;

import android.webkit.JavascriptInterface;

/**
 * 接收JS指令，进入下一步
 */
public interface Step {
    /**
     * JS访问命名空间
     */
    String NAMESPACE = "Step";

    @JavascriptInterface
    void next(String url);
}
