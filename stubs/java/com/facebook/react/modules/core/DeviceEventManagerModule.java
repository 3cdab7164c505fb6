/*
 * Stand-in for React Native's DeviceEventManagerModule (React Native needs its native JS engine, not available
 * here). The core module ReactInstanceManager adds to every context: it emits device events to JavaScript through
 * RCTDeviceEventEmitter (recorded by ReactContext.getJSCalls(), nothing runs) and runs the host's default back
 * handling when JavaScript asks for it.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {

    /** The JavaScript event emitter; native code emits named events with a payload. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    private final DefaultHardwareBackBtnHandler backBtnHandler;

    public DeviceEventManagerModule(ReactApplicationContext reactContext, DefaultHardwareBackBtnHandler backBtnHandler) {
        super(reactContext);
        this.backBtnHandler = backBtnHandler;
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }

    /** Tells JavaScript the back button was pressed. */
    public void emitHardwareBackPressed() {
        getReactApplicationContext().getJSModule(RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
    }

    /** JavaScript did not handle back: the host's default back handling runs on the UI thread. */
    @ReactMethod
    public void invokeDefaultBackPressHandler() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (backBtnHandler != null) {
                    backBtnHandler.invokeDefaultOnBackPressed();
                }
            }
        });
    }
}
