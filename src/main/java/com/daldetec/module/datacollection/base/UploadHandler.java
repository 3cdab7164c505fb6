package com.daldetec.module.datacollection.base;

import java.util.Map;

/**
 * 采集数据上传：把数据提交到 path，成功时回调
 */
public interface UploadHandler {
    void uploadData(Map data, String path, ResultCallback callback);
}
