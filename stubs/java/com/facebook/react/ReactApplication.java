/*
 * Stand-in for React Native's ReactApplication (React Native needs its native JS engine, not available here):
 * an Application that owns the ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
