package com.wellatra.loanking.webview.Model.Environment;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

/**
 * 提供给H5的App环境信息（getEnvironment -> dkw.setEnvironment）
 */
public class AppEnvironment extends BaseObject {
    /**
     * App版本号
     */
    private String appVersion = null;
    /**
     * 运行环境（开发/测试/正式）
     */
    private String environment = null;
    /**
     * 服务端识别设备的UUID
     */
    private String serviceUUID = null;
    /**
     * 渠道
     */
    private String channel = null;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
