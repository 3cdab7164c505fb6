package com.wellatra.loanking.entities;

import java.io.Serializable;

/**
 * 获取底部导航的请求参数
 */
public class GetBottomTab implements Serializable {

    private String wid;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
