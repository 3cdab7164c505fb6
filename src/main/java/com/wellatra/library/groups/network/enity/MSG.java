package com.wellatra.library.groups.network.enity;

import com.wellatra.library.groups.network.net.bean.BaseResponse;

import java.io.Serializable;

/**
 * 请求或任务的结果，交给 IUIController.refreshUI(taskId, msg)
 */
public class MSG implements Serializable {

    /**
     * 是否成功
     */
    private boolean isSuccess;
    /**
     * 服务端返回的状态码（字符串形式）
     */
    private String code;
    /**
     * 提示信息（错误信息或服务端 toast）
     */
    private String msg;
    /**
     * 任务结果对象（如 Bitmap）或请求的 data
     */
    private Object obj;
    /**
     * 发起请求时通过 handler.setTargetObj 带入的对象
     */
    private Object targetObj;
    /**
     * 请求失败时服务端返回的 data
     */
    private Object errorResponseObj;
    /**
     * 服务端返回的完整响应
     */
    private BaseResponse baseResponse;
    /**
     * 是否由 BaseActivity 默认处理服务端提示
     */
    private boolean isCallSuperRefreshUI = true;

    public MSG(boolean isSuccess, String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }

    public MSG(boolean isSuccess, Object obj) {
        this.isSuccess = isSuccess;
        this.obj = obj;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public String getCode() {
        return code;
    }

    public MSG setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public MSG setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public Object getObj() {
        return obj;
    }

    public MSG setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    public Object getTargetObj() {
        return targetObj;
    }

    public MSG setTargetObj(Object targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    public Object getErrorResponseObj() {
        return errorResponseObj;
    }

    public MSG setErrorResponseObj(Object errorResponseObj) {
        this.errorResponseObj = errorResponseObj;
        return this;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

    public MSG setBaseResponse(BaseResponse baseResponse) {
        this.baseResponse = baseResponse;
        return this;
    }

    public boolean getIsCallSuperRefreshUI() {
        return isCallSuperRefreshUI;
    }

    public MSG setIsCallSuperRefreshUI(boolean isCallSuperRefreshUI) {
        this.isCallSuperRefreshUI = isCallSuperRefreshUI;
        return this;
    }
}
