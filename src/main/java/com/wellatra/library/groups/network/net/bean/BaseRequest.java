package com.wellatra.library.groups.network.net.bean;

import com.google.gson.Gson;
import com.wellatra.library.groups.network.net.bean.model.Session;
import com.wellatra.library.groups.network.net.bean.model.SystemParam;

import java.io.Serializable;

/**
 * 同步请求的统一请求体：data + session + system + sign
 */
public class BaseRequest<T> implements Serializable {

    private T data;
    private Session session;
    private SystemParam system;
    private String sign;

    public void setData(T data) {
        this.data = data;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setSystem(SystemParam system) {
        this.system = system;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
