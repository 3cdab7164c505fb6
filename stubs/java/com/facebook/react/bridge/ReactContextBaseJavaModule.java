/*
 * Stand-in for React Native's ReactContextBaseJavaModule (React Native needs its native JS engine, not available
 * here): base of the app's native modules, giving them their ReactApplicationContext and its current activity.
 */
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }

    /** Lifecycle hook: nothing to prepare by default. */
    @Override
    public void initialize() {
    }

    /** Lifecycle hook: nothing to release by default. */
    @Override
    public void onCatalystInstanceDestroy() {
    }
}
