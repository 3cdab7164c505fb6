package com.daldetec.module.datacollection.base;

/**
 * 采集数据上传结果
 */
public interface ResultCallback {
    void uploadSuccess();
}
