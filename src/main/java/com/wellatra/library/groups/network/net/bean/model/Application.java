package com.wellatra.library.groups.network.net.bean.model;

/**
 * 客户端平台
 */
public enum Application {
    ANDROID
}
