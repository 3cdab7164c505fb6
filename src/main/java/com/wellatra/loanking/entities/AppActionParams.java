package com.wellatra.loanking.entities;

import java.io.Serializable;

/**
 * 应用被外部唤起时携带的动作参数
 */
public class AppActionParams implements Serializable {

    private String type;
    private Object log;

    public AppActionParams(String type, Object log) {
        this.type = type;
        this.log = log;
    }

    public String getType() {
        return type;
    }

    public Object getLog() {
        return log;
    }
}
