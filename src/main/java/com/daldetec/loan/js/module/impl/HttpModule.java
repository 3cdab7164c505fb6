/*
 * Runs encrypted POST requests for script code and answers by calling the named JS function. post
 * parses the JSON body into a map and sends it through RequestManager to ApiUrls.baseUrl plus the
 * address. Replies are normalized by compatResponseJson and failures become an error object; both
 * are delivered through invokeCallback.
 */
package com.daldetec.loan.js.module.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.js.JsCallback;
import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.Http;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import java.util.HashMap;

import org.json.JSONException;

public class HttpModule implements JsInject,Http {
    private Context mContext;
    private JsCallback mCallback;

    public HttpModule(Context context, JsCallback callback){
        mContext = context;
        mCallback = callback;
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }

    @JavascriptInterface
    @Override
    public void post(String address, String parameters,final String callback) {
        // The body must be a JSON object; fastjson turns it into a plain HashMap of parameters.
        HashMap<String,Object> params = JSONObject.parseObject(parameters, HashMap.class);
        RequestManager.getInstance().requestEncrypted(mContext, ApiUrls.baseUrl+address, params, new ResponseCallback() {
            @Override
            public void divisionSystemProcess(int code, String response) {
                invokeCallback(callback,compatResponseJson(response));
            }
        }, new ErrorCallback() {
            @Override
            public void error(VolleyError error) {
                // Uses a default failure message when there is no error or it has no message;
                // quote() turns the text into a valid JSON string.
                String desc = error==null||TextUtils.isEmpty(error.getMessage())?"网络请求失败":error.getMessage();
                invokeCallback(callback,"{\"ResultCode\":-1, \"ResultMessage\":"+org.json.JSONObject.quote(desc)+"}");
            }
        });
    }

    /**
     * Makes Result and ResultCode mirror each other so either key can be read. {"Result":0} gains
     * ResultCode 0 and the default message, a reply with neither key gets -1 for both, and
     * unparsable text yields the default error JSON.
     */
    final String compatResponseJson(String json){
        String defJson = "{\"ResultCode\":-1, \"ResultMessage\":\"网络请求失败\"}";
        try{
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            if (jsonObject.has("Result")) {
                if (!jsonObject.has("ResultCode")) {
                    jsonObject.put("ResultCode", jsonObject.get("Result"));
                }
            } else if (jsonObject.has("ResultCode")) {
                if (!jsonObject.has("Result")) {
                    jsonObject.put("Result", jsonObject.get("ResultCode"));
                }
            }else {
                jsonObject.put("ResultCode",-1);
                jsonObject.put("Result",-1);
                jsonObject.put("ResultMessage","网络请求失败");
            }
            String resultMessage = jsonObject.optString("ResultMessage",null);

            // A message that is missing, empty or reads null is replaced with the default; a
            // message containing the marker text is kept but is also sent to AnalysisTracker.
            if (TextUtils.isEmpty(resultMessage) || "null".equalsIgnoreCase(jsonObject.getString("ResultMessage"))) {
                jsonObject.put("ResultMessage", "网络请求失败");
            } else if (resultMessage.contains("认证异常")) {
                AnalysisTracker.track(AnalysisEvent.builder("info_jd", AnalysisEvent.AnalysisTagHelper.join("jd", "auth", "error"), "京东认证 异常数据").code("1").message(resultMessage)
                        .detail("服务端公钥错误").build());
            }
            defJson = jsonObject.toString();
        }catch (JSONException e){
        }
        return defJson;
    }

    /**
     * data goes in unquoted, so it must already be script such as JSON: method f with data
     * {"Result":0} gives javascript:f({"Result":0}). Nothing happens when there is no JsCallback.
     */
    final void invokeCallback(String method,String data){
        if(mCallback!=null){
            mCallback.callback(String.format("%s%s(%s)", JsCallback.JS_CALLBACK_PREFIX, method,data));
        }
    }

}
