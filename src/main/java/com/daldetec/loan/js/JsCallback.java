/*
 * Receives script snippets, which modules build as JS_CALLBACK_PREFIX plus a function call.
 */
package com.daldetec.loan.js;

public interface JsCallback {
    String JS_CALLBACK_PREFIX = "javascript:";

    void callback(String js);
}
