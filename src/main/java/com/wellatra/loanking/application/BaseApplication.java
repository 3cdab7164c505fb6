/*
 * Application base class that sets up multidex and owns the single AppBuildConfig. Subclasses pass
 * their environment to globalConfig.
 */
package com.wellatra.loanking.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public abstract class BaseApplication extends Application {

    private AppBuildConfig config = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before any secondary dex classes load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        config = new AppBuildConfig();
    }

    /**
     * config is created in onCreate. Calling this before super.onCreate() finds a null config and
     * throws.
     */
    protected void globalConfig(String environment) {
        config.globalConfig(this, environment);
    }

    public AppBuildConfig getConfig() {
        return config;
    }

    public void setConfig(AppBuildConfig config) {
        this.config = config;
    }
}
