/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler (React Native needs its native JS engine, not
 * available here): what the host activity does on back when JavaScript does not handle it.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
