package com.wellatra.library.groups.network.net.bean.model;

import java.io.Serializable;

/**
 * 客户端系统参数
 */
public class SystemParam implements Serializable {

    private String appIdentifier;
    private Application application;
    private String appVersion;
    private String bundleVersion;
    private String pageName;
    private String systemVersion;
    private String hardware;

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }
}
