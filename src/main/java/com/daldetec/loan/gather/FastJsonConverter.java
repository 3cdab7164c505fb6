/*
 * Adapts fastjson to the JsonConverter interface, turning any object into a JSON string with
 * JSON.toJSONString.
 */
package com.daldetec.loan.gather;

import com.alibaba.fastjson.JSON;
import com.daldetec.module.datacollection.JsonConverter;

public class FastJsonConverter implements JsonConverter {
    @Override
    public String toJson(Object src) throws Exception  {
        return JSON.toJSONString(src);
    }
}
