/*
 * Stand-in for React Native's ReadableNativeMap (React Native needs its native JS engine, not available here).
 * A real map backed by a LinkedHashMap holding JavaScript values: null, Boolean, Double (every number),
 * String, nested ReadableNativeMap, or List (arrays). WritableNativeMap adds the put methods.
 */
package com.facebook.react.bridge;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {

    protected final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    protected ReadableNativeMap() {
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return value(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) typed(name, Boolean.class);
    }

    @Override
    public double getDouble(String name) {
        return ((Double) typed(name, Double.class)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Double) typed(name, Double.class)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) typed(name, String.class);
    }

    @Override
    public ReadableNativeMap getMap(String name) {
        return (ReadableNativeMap) typed(name, ReadableNativeMap.class);
    }

    @Override
    public ReadableType getType(String name) {
        Object value = value(name);
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Double) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        }
        return ReadableType.Array;
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = new ArrayList<String>(values.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    /** A plain copy: nested maps become HashMaps, arrays ArrayLists. */
    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReadableNativeMap && values.equals(((ReadableNativeMap) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }

    private Object value(String name) {
        if (!values.containsKey(name)) {
            throw new IllegalArgumentException("No such key: " + name);
        }
        return values.get(name);
    }

    private Object typed(String name, Class<?> type) {
        Object value = value(name);
        if (value != null && !type.isInstance(value)) {
            throw new ClassCastException("Value for " + name + " is " + getType(name) + ", not " + type.getSimpleName());
        }
        return value;
    }

    /** Turns a Java value into the JavaScript value kept in the map. */
    static Object toJsValue(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String) {
            return value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof CharSequence || value instanceof Character) {
            return value.toString();
        } else if (value instanceof ReadableMap) {
            return Arguments.makeNativeMap(((ReadableMap) value).toHashMap());
        } else if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return Arguments.makeNativeMap(map);
        } else if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (Collection<?>) value) {
                list.add(toJsValue(item));
            }
            return list;
        } else if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toJsValue(Array.get(value, i)));
            }
            return list;
        }
        throw new IllegalArgumentException("Not a JavaScript value: " + value.getClass().getName());
    }

    private static Object toPlain(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                list.add(toPlain(item));
            }
            return list;
        }
        return value;
    }
}
