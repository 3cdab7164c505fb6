/*
 * Stand-in for React Native's JavaScriptModule (React Native needs its native JS engine, not available here).
 * Marks an interface whose methods are JavaScript functions; ReactContext.getJSModule gives a proxy that records
 * each call (no JavaScript runs).
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
