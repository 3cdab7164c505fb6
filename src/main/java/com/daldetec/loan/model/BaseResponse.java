package com.daldetec.loan.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务端通用返回: Result / ResultMessage / Content
 */
public class BaseResponse<T> {

    @JSONField(name = "Result")
    public int status = -1;

    @JSONField(name = "ResultMessage")
    public String message;

    @JSONField(name = "Content")
    public T data;
}
