/*
 * Stand-in for React Native's WritableNativeMap (React Native needs its native JS engine, not available here):
 * the one map class, readable (it is a ReadableNativeMap) and writable.
 */
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {

    public WritableNativeMap() {
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, toJsValue(value));
    }

    /** Puts any JavaScript-like value (number, boolean, string, map, list or array). */
    void putValue(String key, Object value) {
        values.put(key, toJsValue(value));
    }
}
