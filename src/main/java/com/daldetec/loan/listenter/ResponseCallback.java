package com.daldetec.loan.listenter;

/**
 * ESB 请求结果回调：status 为服务端返回的 Result/ResultCode，body 为完整的 JSON 报文
 */
public interface ResponseCallback {
    void divisionSystemProcess(int status, String body);
}
