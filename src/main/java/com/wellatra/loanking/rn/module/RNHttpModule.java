/*
 * Connects React Native JavaScript, as the module WellatraHttp, to the app's native HTTP client
 * and to statistics reporting. http and uploadImg read a request description from a JS map. Each
 * wraps the caller's Promise in a CallbackObj and attaches it as the target object of a
 * NewCustomResponseHandler tagged with REQUEST_TASK_ID and this module's identification. The
 * constructor registers the module with TaskManager as a UI controller, and results arrive in
 * refreshUI. There the CallbackObj is recovered from the MSG, the BaseResponse is serialized with
 * Gson, and the Promise is settled. statistics flattens a JS map to strings and hands it to
 * IStatistics.
 */
package com.wellatra.loanking.rn.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;
import com.google.gson.Gson;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.NewCustomResponseHandler;
import com.wellatra.library.groups.network.task.IUIController;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.utils.MessageUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RNHttpModule extends ReactContextBaseJavaModule implements IUIController {
    /**
     * Task id shared by every request this module sends; refreshUI acts only on messages with this
     * id, so separate calls are told apart by their CallbackObj rather than by id.
     */
    private final int REQUEST_TASK_ID = 1001;
    private Gson gson = new Gson();
    /**
     * Supplied by the constructor; when it is null, http and uploadImg send nothing.
     */
    private BaseRestUsage baseRestUsage;

    public RNHttpModule(ReactApplicationContext reactContext, BaseRestUsage baseRestUsage) {
        super(reactContext);
        this.baseRestUsage = baseRestUsage;
        // Registering with the shared TaskManager is how refreshUI receives the MSG results of the
        // handlers created in http and uploadImg, which carry getIdentification().
        TaskManager.getInstance().registerUIController(this);
    }

    @Override
    public String getName() {
        // Name under which JavaScript finds this module among the native modules.
        return "WellatraHttp";
    }

    @ReactMethod
    public void statistics(ReadableMap paramMap) {
        // Only ReadableNativeMap offers toHashMap, so null or any other ReadableMap is ignored.
        if (paramMap != null && paramMap instanceof ReadableNativeMap) {
            ReadableNativeMap paramNativeMap = (ReadableNativeMap) paramMap;
            HashMap<String, Object> dataHashMap = paramNativeMap.toHashMap();
            HashMap<String, String> dataStringMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dataHashMap.entrySet()) {
                // Null values are dropped and the rest stringified with toString; bridged numbers
                // are Double, so 3 becomes "3.0", and nested maps become their HashMap text.
                if (entry.getValue() != null) dataStringMap.put(entry.getKey(), entry.getValue().toString());
            }
            IStatistics.getInstance(VkerApplication.getInstance()).rnPageStatistic(dataStringMap);
        }
    }

    @ReactMethod
    public void http(ReadableMap paramMap, Promise promise) {
        if (baseRestUsage != null) {
            if (paramMap != null && paramMap instanceof ReadableNativeMap) {
                ReadableNativeMap paramNativeMap = (ReadableNativeMap) paramMap;
                String url = null;
                String method = null;
                ReadableNativeMap headerReadableMap = null;
                ReadableNativeMap dataReadableMap = null;
                // Each key is optional; a missing url or method stays null and is handled below.
                if (paramNativeMap.hasKey("url")) {
                    url = paramNativeMap.getString("url");
                }
                if (paramNativeMap.hasKey("method")) {
                    method = paramNativeMap.getString("method");
                }
                if (paramNativeMap.hasKey("headers")) {
                    headerReadableMap = paramNativeMap.getMap("headers");
                }
                if (paramNativeMap.hasKey("data")) {
                    dataReadableMap = paramNativeMap.getMap("data");
                }


                // A missing or empty url rejects the promise with code "-1" instead of sending
                // anything.
                if (url != null && !"".equals(url)) {
                    // An absent or empty method falls back to post; the comparisons below are case
                    // sensitive against lowercase literals.
                    if (method == null || "".equals(method)) {
                        method = "post";
                    }
                    HashMap<String, Object> dataHashMap = new HashMap<>();
                    if (dataReadableMap != null) {
                        // Values keep their bridged types here (numbers as Double, nested maps as
                        // HashMap) because post takes a map of Objects, unlike uploadImg, which
                        // flattens to strings.
                        dataHashMap = dataReadableMap.toHashMap();
                    }

                    // The promise travels with the handler and comes back through MSG.getTargetObj
                    // in refreshUI; the holder gives refreshUI a fixed type to cast to.
                    CallbackObj callbackObj = new CallbackObj();
                    callbackObj.promise = promise;

                    if ("post".equals(method)) {
                        baseRestUsage.post(getReactApplicationContext(), url, dataHashMap, new NewCustomResponseHandler<Object>(REQUEST_TASK_ID, getIdentification()) {
                        }.setTargetObj(callbackObj));
                    } else if ("get".equals(method)) {
                    }
                } else {
                    promise.reject("-1", new RuntimeException("url为空！"));
                }
            }
        }
    }


    @ReactMethod
    public void uploadImg(ReadableMap paramMap, Promise promise) {
        if (baseRestUsage != null) {
            // instanceof is false for null, so a null map is ignored without settling the promise.
            if (paramMap instanceof ReadableNativeMap) {
                ReadableNativeMap paramNativeMap = (ReadableNativeMap) paramMap;
                String url = null;
                String fileKey = null;
                String filePath = null;
                ReadableNativeMap dataReadableMap = null;
                if (paramNativeMap.hasKey("url")) {
                    url = paramNativeMap.getString("url");
                }
                if (paramNativeMap.hasKey("fileKey")) {
                    fileKey = paramNativeMap.getString("fileKey");
                }
                if (paramNativeMap.hasKey("filePath")) {
                    filePath = paramNativeMap.getString("filePath");
                }
                if (paramNativeMap.hasKey("data")) {
                    dataReadableMap = paramNativeMap.getMap("data");
                }

                // url is checked before filePath, so a call missing both is rejected with the url
                // message.
                if (url != null && !"".equals(url)) {
                    if (filePath != null && !"".equals(filePath)) {
                        HashMap<String, String> dataHashMap = new HashMap<>();
                        if (dataReadableMap != null) {
                            // Flattened by toHashMap, which keeps only boolean, number and string
                            // values as text.
                            dataHashMap = toHashMap(dataReadableMap);
                        }
                        CallbackObj callbackObj = new CallbackObj();
                        callbackObj.promise = promise;
                        // The single file is wrapped in a one-element list and sent under fileKey,
                        // which stays null if the key was absent; the file is not checked for
                        // existence here.
                        baseRestUsage.upload(url, fileKey, Arrays.asList(new File(filePath)), dataHashMap, new NewCustomResponseHandler<Object>(REQUEST_TASK_ID, getIdentification()) {
                        }.setTargetObj(callbackObj));
                    } else {
                        promise.reject("-1", new RuntimeException("filePath为空！"));
                    }
                } else {
                    promise.reject("-1", new RuntimeException("url为空！"));
                }
            }
        }
    }

    @Override
    public void initUI() {

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        if (getCurrentActivity() != null)
            MessageUtil.showBaseTips(getCurrentActivity(), msg);

        // Messages for other task ids only get the tip.
        if (REQUEST_TASK_ID == taskId) {
            CallbackObj callbackObj = (CallbackObj) msg.getTargetObj();
            if (callbackObj != null) {
                BaseResponse baseResponse = msg.getBaseResponse();
                String responseJson = null;
                try {
                    // A Gson failure leaves responseJson null and is only printed.
                    responseJson = gson.toJson(baseResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success with JSON resolves the promise with the JSON string; success without
                // JSON, or any failure, rejects with the message's code and the JSON text as
                // message.
                if (msg.getIsSuccess()) {
                    if (responseJson != null) {
                        if (callbackObj.promise != null) {
                            callbackObj.promise.resolve(responseJson);
                        }
                    } else {
                        if (callbackObj.promise != null) {
                            callbackObj.promise.reject(msg.getCode(), responseJson, null);
                        }
                    }
                } else {
                    if (callbackObj.promise != null) {
                        callbackObj.promise.reject(msg.getCode(), responseJson, null);
                    }
                }
            }
        }
    }

    /**
     * Keeps only Boolean, Number and String entries as text; Null, Map and Array entries are
     * skipped, so nested data is dropped.
     */
    private HashMap<String, String> toHashMap(ReadableNativeMap paramNativeMap) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (paramNativeMap != null) {
            ReadableMapKeySetIterator iterator = paramNativeMap.keySetIterator();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                switch (paramNativeMap.getType(key)) {
                    case Null:
                        break;
                    case Boolean:
                        hashMap.put(key, String.valueOf(paramNativeMap.getBoolean(key)));
                        break;
                    case Number:
                        double number = paramNativeMap.getDouble(key);
                        // Whole numbers print without a fraction: 5.0 gives "5" and 2.5 gives
                        // "2.5"; 1e20 overflows the long cast, fails the equality and prints
                        // "1.0E20".
                        hashMap.put(key, number == (long) number ? String.valueOf((long) number) : String.valueOf(number));
                        break;
                    case String:
                        hashMap.put(key, paramNativeMap.getString(key));
                        break;
                    case Map:
                        break;
                    case Array:
                        break;
                }


            }
        }
        return hashMap;
    }


    @Override
    public String getIdentification() {
        return toString() + String.valueOf(getClass());
    }


    /**
     * Holds one call's promise; a new holder per request keeps concurrent requests apart even
     * though they share REQUEST_TASK_ID.
     */
    class CallbackObj {
        public Promise promise;
    }

}
