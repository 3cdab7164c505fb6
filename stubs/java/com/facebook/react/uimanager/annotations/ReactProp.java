/*
 * Stand-in for React Native's @ReactProp (React Native needs its native JS engine, not available here):
 * marks a view-manager setter (view, value) for the JavaScript prop of this name; ViewManager.updateProperties
 * calls it.
 */
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactProp {
    String name();
}
