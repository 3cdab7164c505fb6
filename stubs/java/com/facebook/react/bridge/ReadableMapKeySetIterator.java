/*
 * Stand-in for React Native's ReadableMapKeySetIterator (React Native needs its native JS engine, not available
 * here): walks the keys of a ReadableMap.
 */
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
    boolean hasNextKey();

    String nextKey();
}
