/*
 * Stand-in for React Native's ViewManager (React Native needs its native JS engine, not available here).
 * Makes the native view of a JavaScript component (getName()) and sets its props: updateProperties calls the
 * setter annotated @ReactProp(name = prop) with the value converted to the setter's type, as JS would.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /** Sets each prop through its @ReactProp setter; an unknown prop is an error. */
    @SuppressWarnings("unchecked")
    public void updateProperties(T view, Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            Method setter = findSetter(prop.getKey());
            if (setter == null) {
                throw new IllegalArgumentException(getName() + " has no prop " + prop.getKey());
            }
            try {
                setter.setAccessible(true);
                setter.invoke(this, view, convert(prop.getValue(), setter.getParameterTypes()[1]));
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot set prop " + prop.getKey() + " on " + getName(), e);
            }
        }
    }

    private Method findSetter(String propName) {
        for (Class<?> cls = getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                ReactProp prop = method.getAnnotation(ReactProp.class);
                if (prop != null && prop.name().equals(propName) && method.getParameterTypes().length == 2) {
                    return method;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return value == null ? null : String.valueOf(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return value == null ? Boolean.FALSE : (value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value)));
        } else if (type == int.class || type == Integer.class) {
            return value == null ? 0 : ((Number) value).intValue();
        } else if (type == float.class || type == Float.class) {
            return value == null ? 0f : ((Number) value).floatValue();
        } else if (type == double.class || type == Double.class) {
            return value == null ? 0d : ((Number) value).doubleValue();
        } else if (ReadableMap.class.isAssignableFrom(type) && value instanceof Map) {
            return Arguments.makeNativeMap((Map<String, Object>) value);
        }
        return value;
    }
}
