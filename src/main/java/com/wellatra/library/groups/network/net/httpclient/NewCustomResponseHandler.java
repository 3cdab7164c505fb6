package com.wellatra.library.groups.network.net.httpclient;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.library.groups.network.util.NetLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 把服务端响应 {code, message, data:T} 解析为 BaseResponse，包装成 MSG，
 * 在主线程交给 TaskManager 中标识为 identification 的界面：refreshUI(taskId, msg)。
 * 以匿名子类创建（new NewCustomResponseHandler&lt;X&gt;(taskId, id){}），T 由子类的泛型父类读出。
 */
public class NewCustomResponseHandler<T> extends CustomResponseHandler {

    /**
     * 服务端成功状态码
     */
    public static final int SUCCESS_CODE = 0;

    private final int taskId;
    private final String identification;

    public NewCustomResponseHandler(int taskId, String identification) {
        this.taskId = taskId;
        this.identification = identification;
    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String responseString) {
        MSG msg;
        try {
            msg = parse(responseString);
        } catch (Exception e) {
            NetLog.d("parse response failed: " + e);
            msg = new MSG(false, "数据解析失败，请稍后重试").setCode(String.valueOf(statusCode));
        }
        deliver(msg.setTargetObj(getTargetObj()));
    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String responseString, Throwable error) {
        MSG msg = null;
        if (statusCode > 0 && responseString != null) {
            // 非 2xx 但带有统一响应体时，按响应体处理
            try {
                msg = parse(responseString);
            } catch (Exception ignored) {
                msg = null;
            }
        }
        if (msg == null) {
            String text = statusCode > 0 ? "服务器繁忙(" + statusCode + ")，请稍后重试" : "网络连接失败，请检查网络设置";
            msg = new MSG(false, text).setCode(statusCode > 0 ? String.valueOf(statusCode) : "-1");
        }
        deliver(msg.setTargetObj(getTargetObj()));
    }

    private MSG parse(String responseString) {
        JsonObject root = JsonParser.parseString(responseString).getAsJsonObject();
        if (!root.has("code")) {
            throw new IllegalStateException("no code in response");
        }
        JsonElement message = root.get("message");
        if (message != null && message.isJsonPrimitive()) {
            // message 为字符串时当作 toast
            JsonObject messageObj = new JsonObject();
            messageObj.addProperty("toast", message.getAsString());
            root.add("message", messageObj);
        }
        Gson gson = new Gson();
        BaseResponse<T> baseResponse;
        try {
            baseResponse = gson.fromJson(root, TypeToken.getParameterized(BaseResponse.class, getDataType()).getType());
        } catch (RuntimeException e) {
            // data 与 T 不符（多见于失败响应），保留 code 与 message
            NetLog.d("data does not match " + getDataType() + ": " + e);
            root.remove("data");
            baseResponse = gson.fromJson(root, TypeToken.getParameterized(BaseResponse.class, getDataType()).getType());
        }
        boolean isSuccess = baseResponse.getCode() == SUCCESS_CODE;
        String toast = baseResponse.getMessage() == null ? null : baseResponse.getMessage().getToast();
        MSG msg = new MSG(isSuccess, toast);
        msg.setCode(String.valueOf(baseResponse.getCode()));
        msg.setBaseResponse(baseResponse);
        msg.setObj(baseResponse.getData());
        if (!isSuccess) {
            msg.setErrorResponseObj(baseResponse.getData());
        }
        return msg;
    }

    /**
     * @return 匿名子类声明的 T，取不到时为 Object
     */
    private Type getDataType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != NewCustomResponseHandler.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz != null) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (type instanceof Class || type instanceof ParameterizedType) {
                    return type;
                }
            }
        }
        return Object.class;
    }

    private void deliver(final MSG msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUIController uiController = TaskManager.getInstance().getUIController(identification);
                if (uiController != null) {
                    uiController.refreshUI(taskId, msg);
                } else {
                    NetLog.d("no ui controller for " + identification + ", task " + taskId + " dropped");
                }
            }
        });
    }
}
