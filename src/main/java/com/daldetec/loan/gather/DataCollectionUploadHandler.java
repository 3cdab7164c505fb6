/*
 * Sends collected data to the server. uploadData posts the map through the shared RequestManager
 * to the base URL joined with the given path. It tells the caller's callback of success only when
 * the JSON reply carries a Result of 0.
 */
package com.daldetec.loan.gather;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetec.loan.AppContextHolder;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.log.LogUtils;
import com.daldetec.module.datacollection.base.ResultCallback;
import com.daldetec.module.datacollection.base.UploadHandler;

import org.json.JSONObject;

import java.util.Map;

public class DataCollectionUploadHandler implements UploadHandler {
    @Override
    public void uploadData(Map map,String path,final ResultCallback callback) {
        // The path is appended directly to ApiUrls.baseUrl with no separator added, and the
        // timeout value and the "data-collection" tag are passed to sendRequest as they are.
        RequestManager.getInstance().sendRequest(AppContextHolder.getContext(), ApiUrls.baseUrl + path , map, 60L, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try{
                    // A missing Result yields -1, so such replies are only logged and the callback
                    // is not invoked.
                    int code = jsonObject.optInt("Result", -1);
                    if (code == 0){
                        callback.uploadSuccess();
                    }else {
                        LogUtils.log("code != 0");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, "data-collection");
    }

}
