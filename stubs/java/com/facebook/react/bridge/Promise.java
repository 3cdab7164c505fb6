/*
 * Stand-in for React Native's Promise (React Native needs its native JS engine, not available here):
 * the JavaScript promise a @ReactMethod settles; a test passes its own. Only the overloads the app calls
 * (no reject(String, String, WritableMap): the app's reject(code, message, null) must stay unambiguous).
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, Throwable error);

    void reject(String code, String message, Throwable error);
}
