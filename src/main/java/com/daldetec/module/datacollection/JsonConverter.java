package com.daldetec.module.datacollection;

/**
 * 采集数据转 JSON
 */
public interface JsonConverter {
    String toJson(Object src) throws Exception;
}
