/*
 * Stand-in for React Native's ReactInstanceManager (React Native needs its native JS engine, not available here).
 * Holds the React instance: a ReactApplicationContext whose native modules and view managers come from the app's
 * packages (plus the core DeviceEventManagerModule), made at once on the calling thread since no JavaScript is
 * loaded. The host activity/fragment forwards its lifecycle, back presses, activity results and new intents here;
 * they set the context's current activity and reach its activity-event listeners.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private final boolean useDeveloperSupport;
    private final List<ReactRootView> attachedRootViews = new ArrayList<ReactRootView>();
    private ReactApplicationContext currentReactContext;
    private WeakReference<Activity> currentActivity;
    private boolean hostResumed;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    public ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile, boolean useDeveloperSupport) {
        this.application = application;
        this.packages = packages == null ? Collections.<ReactPackage>emptyList() : new ArrayList<ReactPackage>(packages);
        this.jsBundleFile = jsBundleFile;
        this.useDeveloperSupport = useDeveloperSupport;
        createReactContextInBackground();
    }

    /** Makes the React context if there is none (on the calling thread: there is no JS bundle to load). */
    public synchronized void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<NativeModule>();
        List<ViewManager> viewManagers = new ArrayList<ViewManager>();
        modules.add(new DeviceEventManagerModule(context, new DefaultHardwareBackBtnHandler() {
            @Override
            public void invokeDefaultOnBackPressed() {
                ReactInstanceManager.this.invokeDefaultOnBackPressed();
            }
        }));
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        context.initializeWithModules(modules, viewManagers);
        currentReactContext = context;
        Activity activity = getCurrentActivity();
        if (activity != null) {
            context.onHostResume(activity);
        }
    }

    public synchronized boolean hasStartedCreatingInitialContext() {
        return currentReactContext != null;
    }

    public synchronized ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return Collections.unmodifiableList(packages);
    }

    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public boolean getUseDeveloperSupport() {
        return useDeveloperSupport;
    }

    public synchronized Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public synchronized boolean isHostResumed() {
        return hostResumed;
    }

    /** The host resumed; back presses JavaScript does not handle go to defaultBackButtonImpl. */
    public synchronized void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        onHostResume(activity);
    }

    public synchronized void onHostResume(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
        hostResumed = true;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public synchronized void onHostPause() {
        hostResumed = false;
        defaultBackButtonImpl = null;
        if (currentReactContext != null) {
            currentReactContext.onHostPause();
        }
    }

    /** Pauses only if activity is the current one (another host may have resumed already). */
    public synchronized void onHostPause(Activity activity) {
        if (activity == getCurrentActivity()) {
            onHostPause();
        }
    }

    public synchronized void onHostDestroy() {
        hostResumed = false;
        defaultBackButtonImpl = null;
        currentActivity = null;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
    }

    /** Destroys only if activity is the current one. */
    public synchronized void onHostDestroy(Activity activity) {
        if (activity == getCurrentActivity()) {
            onHostDestroy();
        }
    }

    /**
     * Back pressed in the host: JavaScript is told ("hardwareBackPress", recorded); as no JavaScript runs to handle
     * it, the default handling (the handler given to onHostResume) then runs on the UI thread.
     */
    public void onBackPressed() {
        DeviceEventManagerModule module = null;
        synchronized (this) {
            if (currentReactContext != null && currentReactContext.hasActiveCatalystInstance()) {
                module = currentReactContext.getNativeModule(DeviceEventManagerModule.class);
            }
        }
        if (module == null) {
            invokeDefaultOnBackPressed();
            return;
        }
        module.emitHardwareBackPressed();
        module.invokeDefaultBackPressHandler();
    }

    private void invokeDefaultOnBackPressed() {
        DefaultHardwareBackBtnHandler handler;
        synchronized (this) {
            handler = defaultBackButtonImpl;
        }
        if (handler != null) {
            handler.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ReactContext context = getCurrentReactContext();
        if (context != null) {
            context.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        ReactContext context = getCurrentReactContext();
        if (context != null) {
            context.onNewIntent(getCurrentActivity(), intent);
        }
    }

    /** A root view started an application on this instance (the context is made again if it was destroyed). */
    public synchronized void attachRootView(ReactRootView rootView) {
        if (!attachedRootViews.contains(rootView)) {
            attachedRootViews.add(rootView);
        }
        createReactContextInBackground();
    }

    public synchronized void detachRootView(ReactRootView rootView) {
        attachedRootViews.remove(rootView);
    }

    /** Names of the JavaScript applications running in attached root views. */
    public synchronized List<String> getRunningApplications() {
        List<String> names = new ArrayList<String>();
        for (ReactRootView view : attachedRootViews) {
            names.add(view.getJSModuleName());
        }
        return names;
    }

    /** Destroys the React context (modules told, listeners dropped); a later root view makes a new one. */
    public void destroy() {
        ReactApplicationContext context;
        synchronized (this) {
            context = currentReactContext;
            currentReactContext = null;
            attachedRootViews.clear();
        }
        if (context != null) {
            context.destroy();
        }
    }
}
