/*
 * Stand-in for GeTui push SDK's Tag (GeTui is not served): a named label set on this device with PushManager.setTag.
 */
package com.igexin.sdk;

public class Tag {
    private String name;

    public Tag() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
