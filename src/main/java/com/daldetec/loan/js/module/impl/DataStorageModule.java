/*
 * Lets script code store and read string values by key. Values for the key "mobile" are saved
 * through SessionStore and, on read, the prefs entry is decrypted with CryptoUtils; other keys use
 * PrefsUtils directly. A read does not return its value but answers by passing a script call to
 * the JsCallback.
 */
package com.daldetec.loan.js.module.impl;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.daldetec.loan.AppContextHolder;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.loan.js.JsCallback;
import com.daldetec.loan.js.JsInject;
import com.daldetec.loan.js.module.DataStorage;
import com.daldetec.maf.utils.CryptoUtils;
import com.daldetec.maf.utils.PrefsUtils;

public class DataStorageModule implements JsInject,DataStorage {
    private JsCallback mCallback;

    public DataStorageModule(JsCallback callback){
        mCallback = callback;
    }

    @Override
    public String getNameSpace() {
        return NAMESPACE;
    }

    @JavascriptInterface
    @Override
    public void save(String key,String value) {
        if ("mobile".equals(key)){
            SessionStore.getInstance().saveMobile(AppContextHolder.getContext(),value);
        }else {
            PrefsUtils.putString(AppContextHolder.getContext(),key,value);
        }
    }

    @JavascriptInterface
    @Override
    public void get(String key, String callback) {
        String value = "";
        if ("mobile".equals(key)){
            // A failed read or decryption leaves value empty, so the callback still fires, with
            // ''.
            try {
                String mobile = PrefsUtils.getString(AppContextHolder.getContext(), key);
                value = CryptoUtils.decrypt(mobile);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(value)){
                value = "";
            }
        }else {
            value = PrefsUtils.getString(AppContextHolder.getContext(),key);
        }
        // For callback name onGet and stored value it's, this runs javascript:onGet('it\'s'); if
        // the stored value is null, %s writes the text null.
        mCallback.callback(String.format("%s%s('%s')", JsCallback.JS_CALLBACK_PREFIX, callback,escapeJsString(value)));
    }

    // Escapes a value so it stays inside a single-quoted JS string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added afterwards for quotes and line
        // breaks are not doubled again.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
