/*
 * Stand-in for React Native's ReactNativeHost (React Native needs its native JS engine, not available here).
 * Owned by the Application; builds, once, the ReactInstanceManager from the app's getPackages() and
 * getJSBundleFile() (the bundle path is kept; no JavaScript is loaded).
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = createReactInstanceManager();
        }
        return reactInstanceManager;
    }

    public synchronized boolean hasInstance() {
        return reactInstanceManager != null;
    }

    /** Destroys the instance manager; the next getReactInstanceManager() builds a new one. */
    public synchronized void clear() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    protected ReactInstanceManager createReactInstanceManager() {
        return new ReactInstanceManager(application, getPackages(), getJSBundleFile(), getUseDeveloperSupport());
    }

    protected final Application getApplication() {
        return application;
    }

    /** Path of a JS bundle file to load instead of the one in assets; null for the assets one. */
    protected String getJSBundleFile() {
        return null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
