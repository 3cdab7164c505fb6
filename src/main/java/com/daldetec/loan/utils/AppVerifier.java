/*
 * Decides whether the host app may use the SDK. run first checks a cached verified flag plus a
 * stored channel id and reports success without any network call. Otherwise it sends the app-info
 * request, whose listeners validate the reply, cache the result and report back through the static
 * bridge methods. notifyCallback skips a null callback.
 */
package com.daldetec.loan.utils;

import android.text.TextUtils;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.AppKeyStore;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.maf.utils.PrefsUtils;
import com.daldetec.maf.utils.StorageUtils;

import java.util.HashMap;

public class AppVerifier implements Runnable {
    private String appId;
    private VerifyCallback callback;

    /**
     * Package-level bridges that let the listener classes reach the private helpers below.
     */
    static String buildPrefKeyOf(AppVerifier verifier, String key) {
        return verifier.buildPrefKey(key);
    }

    static void notifyCallbackOf(AppVerifier verifier, boolean isVerifyPassed) {
        verifier.notifyCallback(isVerifyPassed);
    }

    public interface VerifyCallback {
        void onVerifyResult(boolean z);
    }

    public AppVerifier(String appId, VerifyCallback callback) {
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both the cached flag and a non-empty channel id are required; if either is missing, a
        // fresh request is sent.
        boolean verified = PrefsUtils.getBoolean(AppContext.getContext(), getVerifyStatusKey(), false);
        String channelId = AppKeyStore.getInstance().getChannelId();
        if (verified && !TextUtils.isEmpty(channelId)) {
            callback.onVerifyResult(true);
        } else {
            requestAppInfo();
        }
    }

    /**
     * The key includes the app id, so a flag stored for one app id says nothing about another.
     */
    final String getVerifyStatusKey() {
        return StorageUtils.encode("app_verify_status_" + appId);
    }

    private void requestAppInfo() {
        // Sends an empty parameter map; the reply or error goes to the two listeners, which report
        // back through notifyCallbackOf.
        RequestManager.getInstance().send(AppContext.getContext(), ApiUrls.getInstance().queryApplicationInfo, new HashMap(0), 60, new AppInfoResponseListener(this), new AppInfoErrorListener(this));
    }

    private String buildPrefKey(String key) {
        return "loan_sdk_" + key;
    }

    final boolean isVerifiedApp(String packageName, String businessType, String appType) {
        // Passes only when the reply's package name equals the encoded local package name and both
        // type fields are the string "2".
        return StorageUtils.encode(AppContext.getContext().getPackageName()).equals(packageName) && "2".equals(businessType) && "2".equals(appType);
    }

    private void notifyCallback(boolean isVerifyPassed) {
        if (callback != null) {
            callback.onVerifyResult(isVerifyPassed);
        }
    }
}
