package com.wellatra.library.groups.network.net.bean;

import com.wellatra.library.groups.uikit.model.motion.segue.message.Message;

import java.io.Serializable;

/**
 * 服务端统一响应：{"code":0,"message":{"toast":..,"dialog":{..}},"data":..}
 */
public class BaseResponse<T> implements Serializable {

    private int code;
    private Message message;
    private T data;

    public int getCode() {
        return code;
    }

    public Message getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
