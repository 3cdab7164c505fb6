/*
 * Stand-in for React Native's ReactApplicationContext (React Native needs its native JS engine, not available
 * here): the ReactContext over the application, handed to ReactPackages and native modules.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
