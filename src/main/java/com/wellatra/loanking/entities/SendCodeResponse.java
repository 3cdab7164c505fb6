package com.wellatra.loanking.entities;

import java.io.Serializable;

/**
 * 发送验证码的返回，需要图形验证时带回验证页面地址
 */
public class SendCodeResponse implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
