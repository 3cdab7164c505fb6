package com.wellatra.library.groups.network.net.bean.model;

import java.io.Serializable;

/**
 * 用户会话信息
 */
public class Session implements Serializable {

    private String token;
    private long wid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setWid(long wid) {
        this.wid = wid;
    }
}
