package com.wellatra.library.groups.pegasus.enity;

import java.io.Serializable;

/**
 * Pegasus 资源配置查询条件
 */
public class PegasusBaseObject implements Serializable {

    /**
     * 资源类型，如 react-native
     */
    private String sourceType;
    /**
     * 状态，1=有效
     */
    private int state;
    /**
     * 资源页面名
     */
    private String pageName;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
