/*
 * Bridge for POST requests from script code; the third argument names the JS function that
 * receives the reply.
 */
package com.daldetec.loan.js.module;

import android.webkit.JavascriptInterface;

public interface Http {
    String NAMESPACE = "Http";

    @JavascriptInterface
    void post(String address, String body, String method);
}
