/*
 * Stand-in for React Native's SimpleViewManager (React Native needs its native JS engine, not available here):
 * a ViewManager for a view without children managed by JavaScript.
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {

    public SimpleViewManager() {
    }
}
