/*
 * Stand-in for React Native's NativeModule (React Native needs its native JS engine, not available here).
 * A Java module JavaScript would call by getName(); created from a ReactPackage when the context is made.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    /** Called once every module of the context exists. */
    void initialize();

    /** Called when the context is destroyed. */
    void onCatalystInstanceDestroy();
}
