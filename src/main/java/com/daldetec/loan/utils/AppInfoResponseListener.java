/*
 * Handles the app-info JSON returned for AppVerifier's request. The verifier checks the package
 * name, business type and app type. On a match, the verified flag is stored in preferences and the
 * channel id is set from the app name, then the verifier's callback receives the outcome. Each
 * path reports once, and any failure while reading fields reports false.
 */
package com.daldetec.loan.utils;

import android.text.TextUtils;

import com.android.volley.Response;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.module.analysis.AnalysisEvent;
import com.daldetec.module.analysis.AnalysisTracker;

import org.json.JSONObject;

class AppInfoResponseListener implements Response.Listener{
    final AppVerifier verifier;

    AppInfoResponseListener(AppVerifier verifier){
        this.verifier=verifier;
    }


    @Override
    public void onResponse(Object response) {
        // The cast assumes the request yields a JSONObject.
        handleAppInfo((JSONObject) response);
    }

    public void handleAppInfo(JSONObject object){

        try{
            // A Result other than "0" is only logged; checking still continues with whatever
            // fields the object holds.
            if (!"0".equals(object.optString("Result"))) {
                AnalysisTracker.track(AnalysisEvent.create("appinfobyid_exce", "初始化验证异常").message("初始化验证异常").detail(object.toString()).build());
            }
            boolean isVerified = this.verifier.isVerifiedApp(object.getString("PackageName"), object.getString("BusinessType"), object.getString("AppType"));
            if (isVerified) {
                // The flag is saved before AppName is read, so a verified app with an empty name
                // stays marked verified even though the callback gets false.
                PrefsUtils.putBoolean(AppContext.getContext(), this.verifier.getVerifyStatusKey(), isVerified);
                String appName = object.getString("AppName");
                if (TextUtils.isEmpty(appName)) {
                    AppVerifier.notifyCallbackOf(this.verifier, false);
                    return;
                } else {
                    // The stored channel id is "loan_sdk_" plus the app name, e.g. AppName "abc"
                    // gives "loan_sdk_abc"; AppVerifier.run later needs both this id and the flag
                    // to skip the request.
                    AppKeyStore.getInstance().setChannelId(AppVerifier.buildPrefKeyOf(this.verifier, appName));
                }
            }
            AppVerifier.notifyCallbackOf(this.verifier, isVerified);
        }catch (Exception e){
            AnalysisTracker.track(AnalysisEvent.create("appinfobyid_exce", "【解析】初始化验证异常").message("【解析】初始化验证解析异常").detail(object.toString()).build());
            AppVerifier.notifyCallbackOf(this.verifier, false);
        }
    }
}
