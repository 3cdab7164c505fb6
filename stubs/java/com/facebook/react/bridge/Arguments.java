/*
 * Stand-in for React Native's Arguments (React Native needs its native JS engine, not available here):
 * makes the maps passed between native code and JavaScript.
 */
package com.facebook.react.bridge;

import java.util.Map;

public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    /** A native map holding the given Java values (nested maps, lists and arrays converted), as JS would pass it. */
    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap result = new WritableNativeMap();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                result.putValue(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
