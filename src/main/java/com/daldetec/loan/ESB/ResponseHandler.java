package com.daldetec.loan.ESB;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.daldetec.loan.listenter.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler implements Response.Listener<JSONObject> {

    final RequestManager manager;
    final Context context;
    final String url;
    final ResponseCallback callback;

    ResponseHandler(RequestManager manager, final Context context, final String url, final ResponseCallback responseCallback) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.callback = responseCallback;
    }


    @Override
    public void onResponse(JSONObject jsonObject) {

        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject jsonObject) {
        manager.failCount.set(0);
        if (!((context instanceof Activity) && ((Activity) context).isFinishing())) {
            String originJContent = jsonObject.toString();
            manager.retryCount = 0;

            manager.logger.log("Response:", url + "————" + originJContent);

            try {
                JSONObject jObject = new JSONObject(originJContent);
                int result = -1;
                if (jObject.has("Result")) {
                    result = jObject.getInt("Result");
                } else if (jObject.has("ResultCode")) {
                    result = jObject.getInt("ResultCode");
                } else if (jObject.has("ReturnCode")) {
                    result = jObject.getInt("ReturnCode");
                }

                if (callback != null) {
                    callback.divisionSystemProcess(result, originJContent);
                }
            } catch (JSONException e) {
                manager.logger.showMessage("JSONException：" + e.getMessage());
            }
        }
    }
}
