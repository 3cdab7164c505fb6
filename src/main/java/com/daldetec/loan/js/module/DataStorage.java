package com.daldetec.loan.js.module;

import android.webkit.JavascriptInterface;

/**
 * App提供的永久数据存储
 *
 */
public interface DataStorage {
    /**
     * JS访问命名空间
     */
    String NAMESPACE = "DataStorage";

    /**
     * 保存
     */
    @JavascriptInterface
    void save(String key,String value);

    /**
     * 查询数据
     */
    @JavascriptInterface
    void get(String key,String method);
}
