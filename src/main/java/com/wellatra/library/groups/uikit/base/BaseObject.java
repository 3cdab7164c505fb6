package com.wellatra.library.groups.uikit.base;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 数据对象基类，toString() 即对象的 JSON
 */
public class BaseObject implements Serializable {

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        try {
            return toJson();
        } catch (RuntimeException e) {
            return super.toString();
        }
    }
}
