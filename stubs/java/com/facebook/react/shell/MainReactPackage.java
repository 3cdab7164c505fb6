/*
 * Stand-in for React Native's MainReactPackage (React Native needs its native JS engine, not available here).
 * In React Native it brings the stock modules and views JavaScript uses (text, image, storage...); only JavaScript
 * would call them and none runs here, so it brings none. (The core DeviceEventManagerModule is added by
 * ReactInstanceManager itself.)
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class MainReactPackage implements ReactPackage {

    public MainReactPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<NativeModule>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<ViewManager>();
    }
}
