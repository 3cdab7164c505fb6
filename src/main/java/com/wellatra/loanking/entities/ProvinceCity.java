package com.wellatra.loanking.entities;

import java.io.Serializable;

/**
 * 省/市/区
 */
public class ProvinceCity implements Serializable {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
