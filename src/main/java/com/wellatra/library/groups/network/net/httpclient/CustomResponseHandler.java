package com.wellatra.library.groups.network.net.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * HttpUtil 的回调：收到 2xx 响应时 onSuccess，其余（含网络异常）onFailure。
 * 回调在网络线程执行（同步请求则在调用线程）。
 */
public class CustomResponseHandler {

    private Object targetObj;

    /**
     * 附带一个对象，结果中原样带回
     */
    public CustomResponseHandler setTargetObj(Object targetObj) {
        this.targetObj = targetObj;
        return this;
    }

    public Object getTargetObj() {
        return targetObj;
    }

    /**
     * 处理服务端响应，body 为响应流（可能为 null）
     */
    public void onResponse(int statusCode, Map<String, List<String>> headers, InputStream body) throws IOException {
        String responseString = readString(body);
        if (statusCode >= 200 && statusCode < 300) {
            onSuccess(statusCode, headers, responseString);
        } else {
            onFailure(statusCode, headers, responseString, new IOException("HTTP " + statusCode));
        }
    }

    public void onSuccess(int statusCode, Map<String, List<String>> headers, String responseString) {
    }

    public void onFailure(int statusCode, Map<String, List<String>> headers, String responseString, Throwable error) {
    }

    protected static String readString(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
