/*
 * Stand-in for React Native's Callback (React Native needs its native JS engine, not available here):
 * a JavaScript function handed to a @ReactMethod; a test passes its own.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
