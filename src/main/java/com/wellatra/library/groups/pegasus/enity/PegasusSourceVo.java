package com.wellatra.library.groups.pegasus.enity;

import java.io.Serializable;

/**
 * 服务端下发的一个资源包配置
 */
public class PegasusSourceVo implements Serializable {

    /**
     * 资源页面名（也是本地目录名）
     */
    private String pageName;
    /**
     * 资源 zip 下载地址
     */
    private String sourceUrl;
    /**
     * 状态，1=有效
     */
    private int state;
    /**
     * 资源版本
     */
    private String version;

    public String getPageName() {
        return pageName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getState() {
        return state;
    }

    public String getVersion() {
        return version;
    }
}
