/*
 * Holds the app-wide settings: the environment, the application ID, several base URLs and a debug
 * flag. globalConfig fills them in from a Context and an environment string. Afterwards the
 * setters can override single values. BaseApplication keeps the single instance and calls
 * globalConfig on it.
 */
package com.wellatra.loanking.application;

import android.content.Context;
import android.os.StrictMode;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * @Description: 根据运行环境生成全局配置
 */

public class AppBuildConfig extends BaseObject {

    private String applicationId = null;

    private String base_url = null;

    private String h5_base_url = null;

    private String bbs_base_url = null;

    private String i_statistic_url = null;

    private boolean debugMode = false;

    /**
     * The value last passed to globalConfig or setEnvironment.
     */
    private String environment = null;

    /**
     * Derives applicationId from the package name by removing the environment suffix: for "dev",
     * "com.example.app.dev" becomes "com.example.app". String.replace removes every match, not
     * only a trailing one. A null environment throws NullPointerException at the equals call.
     */
    public void globalConfig(Context context, String environment) {
        this.environment = environment;

        // 去掉包名中的环境后缀
        this.applicationId = context.getPackageName().replace(
                environment.equals(Environment.ENVIRONMENT_RELEASE) ? environment : "." + environment, "");

        // These values are fixed and do not depend on environment. Each call resets them,
        // overwriting anything set earlier through the setters.
        this.base_url = "http://api.app.example/daikuanmarket";
        this.h5_base_url = "http://m.app.example";
        this.bbs_base_url = "http://www.baidu.com";
        this.i_statistic_url = "http://statistics.app.example";
        this.debugMode = false;

        // StrictMode is installed only for a non-empty environment. It checks for all violations
        // on the calling thread and in the VM, and only logs them instead of crashing.
        if (!"".equals(environment)) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getBbs_base_url() {
        return bbs_base_url;
    }

    public void setBbs_base_url(String bbs_base_url) {
        this.bbs_base_url = bbs_base_url;
    }

    public String getH5_base_url() {
        return h5_base_url;
    }

    public void setH5_base_url(String h5_base_url) {
        this.h5_base_url = h5_base_url;
    }

    public String getI_statistic_url() {
        return i_statistic_url;
    }

    public void setI_statistic_url(String i_statistic_url) {
        this.i_statistic_url = i_statistic_url;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
