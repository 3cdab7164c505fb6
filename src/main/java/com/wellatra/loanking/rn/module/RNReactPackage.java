package com.wellatra.loanking.rn.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.wellatra.loanking.httpClient.AppBaseRestUsage;

import java.util.ArrayList;
import java.util.List;

/**
 * App提供给RN的原生模块与原生控件
 */
public class RNReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<NativeModule>();
        modules.add(new ImagePickerModule(reactContext));
        modules.add(new RNHttpModule(reactContext, new AppBaseRestUsage()));
        modules.add(new WellatraNavigationModule(reactContext));
        modules.add(new WellatraUserSessionModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<ViewManager>();
        managers.add(new RNNoticeScrollViewManager());
        return managers;
    }
}
