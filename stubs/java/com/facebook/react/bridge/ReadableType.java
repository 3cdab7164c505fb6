/*
 * Stand-in for React Native's ReadableType (React Native needs its native JS engine, not available here):
 * the JavaScript type of a map value.
 */
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array
}
