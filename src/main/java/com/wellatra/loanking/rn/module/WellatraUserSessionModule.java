/*
 * Shares the signed-in user's session between native code and React Native as the module
 * WellatraUserSession. JavaScript reads the session as the JSON from GlobalHolder, and writes
 * fields back by name into the held UserInfo, which is then saved through GlobalDBController.
 * Native code calls sendRNUserSessionUpdate to push the same JSON to JavaScript as the
 * userSessionUpdate event.
 */
package com.wellatra.loanking.rn.module;

import android.content.Context;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.utils.InvokeUtil;

import java.util.HashMap;
import java.util.Map;

public class WellatraUserSessionModule extends ReactContextBaseJavaModule {
    public WellatraUserSessionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WellatraUserSession";
    }


    @ReactMethod
    public void fetchUserSession(Callback callback) {
        callback.invoke(GlobalHolder.getHolder().getUserJson());
    }


    @ReactMethod
    public void updateUserSession(ReadableMap paramMap) {
        if (getCurrentActivity() != null) {
            if (paramMap != null && paramMap instanceof ReadableNativeMap) {
                UserInfo userInfo = GlobalHolder.getHolder().getUser();
                HashMap<String, Object> segueHashMap = ((ReadableNativeMap) paramMap).toHashMap();
                for (Map.Entry<String, Object> entry : segueHashMap.entrySet()) {
                    String key = entry.getKey();
                    // Null and empty values are skipped, so a field cannot be cleared this way;
                    // other values go through toString, and a bridged number 3 becomes "3.0".
                    String value = entry.getValue() == null ? "" : entry.getValue().toString();
                    if (value != null && !"".equals(value)) {
                        // Each key is passed as a field name, with its string value, to
                        // InvokeUtil.setFieldValue on the held user.
                        InvokeUtil.setFieldValue(userInfo, key, value);
                    }
                }
                // Saved once, after all entries are applied.
                GlobalDBController.forceSaveUserInfo(userInfo);
            }
        }
    }


    public static void sendRNUserSessionUpdate(Context context) {
        // The application context must implement ReactApplication, otherwise the cast throws.
        ReactNativeHost reactNativeHost = ((ReactApplication) context.getApplicationContext()).getReactNativeHost();
        // Nothing is emitted until a React instance exists and its context is ready, so the event
        // only reaches a running JavaScript runtime.
        if (reactNativeHost.hasInstance()) {
            ReactContext reactContext = reactNativeHost.getReactInstanceManager().getCurrentReactContext();
            if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("userSessionUpdate", GlobalHolder.getHolder().getUserJson());
            }
        }
    }


}
