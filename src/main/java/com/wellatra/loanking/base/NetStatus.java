package com.wellatra.loanking.base;

/**
 * 网络状态
 */
public enum NetStatus {
    NONE, WIFI, MOBILE
}
