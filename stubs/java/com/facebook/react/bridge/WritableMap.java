/*
 * Stand-in for React Native's WritableMap (React Native needs its native JS engine, not available here):
 * a map native code builds for JavaScript (Arguments.createMap()).
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, ReadableMap value);
}
