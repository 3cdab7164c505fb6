package com.daldetec.loan.ESB;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.R;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.loan.log.Logger;
import com.daldetec.loan.ui.LoginActivity;
import com.daldetec.loan.utils.PageTracker;
import com.daldetec.maf.common.AppState;
import com.daldetec.maf.utils.AesUtils;
import com.daldetec.maf.utils.Base64Utils;
import com.daldetec.maf.utils.DeviceInfo;
import com.daldetec.maf.utils.NetworkUtils;
import com.daldetec.maf.utils.TimeUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {
    static RequestManager instance;
    AppState logger = AppState.getInstance();
    int timeoutSeconds = 120;

    String jsonContentType = "application/json; charset=utf-8";

    private long requestStartTime = 0;

    //计算校时偏差
    private long timeOffset = 0;

    int retryCount = 0;
    AtomicInteger failCount = new AtomicInteger(0);

    private Context appContext;

    private RequestQueue requestQueue;

    private RequestManager() {
        appContext = AppContext.getContext();
        requestQueue = getRequestQueue();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            SSLSocketFactory socketFactory = createSslSocketFactory();
            SslHurlStack httpStack = new SslHurlStack(this, null, socketFactory);
            requestQueue = Volley.newRequestQueue(appContext, httpStack);
        }
        return requestQueue;
    }

    /**
     * 创建SSL版的SocketFactory
     *
     * @return 失败时为 null
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory result = null;
        try {
            InputStream certificate = appContext.getResources().openRawResource(R.raw.a);
            result = new SslCertificateHelper().createSocketFactory(certificate);
        } catch (Exception e) {
            Logger.error("SSL", "createSSLSocketFactory error", e);
        }
        return result;
    }

    public String getUserAgent() {
        String model = android.os.Build.BRAND;
        model += ";" + android.os.Build.MODEL;

        String deviceId = DeviceInfo.getDeviceId(appContext);

        // android 版本号
        String release = android.os.Build.VERSION.RELEASE;

        int network = NetworkUtils.getNetworkType();

        String cuaString = "loan-sdk-" + DeviceInfo.getAppVersion(AppContext.getContext()) + String.format("  (%s)", model + ";" + deviceId + ";" + release + ";" + network);

        return cuaString.toString();
    }

    /**
     * @param pwdString 明文密码
     * @return 加密后的密码
     */
    public String encryptData(String pwdString) {
        try {
            String signPrivateKey = AppKeyStore.getInstance().getSignPrivateKey();
            if (!TextUtils.isEmpty(signPrivateKey)) {
                pwdString = Base64Utils.encode(AesUtils.encrypt(pwdString.getBytes(), signPrivateKey));
            }
        } catch (Exception e) {
            //nothing to do
        }
        return pwdString;
    }

    public String encrypt(String pwdString) {
        return encryptData(pwdString);
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> result = new HashMap<>();

        String appId = AppKeyStore.getInstance().getAppId();
        result.put("X-PPD-APPID", appId);

        requestStartTime = getAdjustedTime();
        String timeStamp = TimeUtils.format(TimeUtils.TIMESTAMP_PATTERN, requestStartTime);
        result.put("X-PPD-TIMESTAMP", timeStamp);
        Logger.debug(">>" + TimeUtils.format(TimeUtils.TIMESTAMP_PATTERN, requestStartTime));

        result.put("X-PPD-DEVICEID", DeviceInfo.getDeviceId(appContext) + "");
        result.put("X-PPD-APPVERSION", DeviceInfo.getAppVersion(appContext) + "");
        //区分ANDROID IOS
        result.put("X-PPD-APPOS", "2");
        result.put("X-PPD-M-PRODUCTLINE", "1");
        result.put("X-PPD-M-PRODUCTID", "4");
        result.put("X-PPD-M-AID", appId);

        try {
            String accessToken = SessionStore.getInstance().getToken(appContext);
            result.put("X-PPD-ACCESSTOKEN", accessToken);
            result.put("X-PPD-TOKEN", accessToken);
        } catch (Exception e) {
        }
        return result;

    }

    private String buildSignOrigin(Map<String, Object> parms, String userPassword) {
        StringBuilder parmsSignOriginSb = new StringBuilder();
        Set<String> keys = parms.keySet();

        Map<String, String> serialParams = new HashMap<>();

        for (String key : keys) {
            if (key.equalsIgnoreCase("extroinfo")
                    || key.equalsIgnoreCase("extrainfo")
                    ) {
                serialParams.put(key.toLowerCase(), "System.Collections.Generic.Dictionary`2[System.String,System.String]");
            } else {
                serialParams.put(key.toLowerCase(), parms.get(key) + "");
            }
        }

        String[] keyArray = null;
        keyArray = serialParams.keySet().toArray(new String[serialParams.size()]);
        Arrays.sort(keyArray); // 按照字典序 从小到大排列以上参数字符串拼装
        for (String k : keyArray) {
            parmsSignOriginSb.append(k);
            parmsSignOriginSb.append(serialParams.get(k));
        }
        parmsSignOriginSb.append(userPassword);

        return parmsSignOriginSb.toString();
    }

    public void request(final Context context,
                        final String url,
                        final Map<String, String> parms,
                        final ResponseCallback responseCallback) {

        requestWithRetry(context, url, parms, responseCallback, null, timeoutSeconds);
    }

    public void request(final Context context,
                        final String url,
                        final Map<String, String> parms,
                        final ResponseCallback responseCallback,
                        final ErrorCallback errorCallback) {

        requestWithRetry(context, url, parms, responseCallback, errorCallback, timeoutSeconds);
    }

    /**
     * 因为只有密码需要处理，所以只处理密码的情况
     */
    public void requestEncrypted(final Context context,
                                 final String url,
                                 final Map<String, ?> parms,
                                 final ResponseCallback responseCallback,
                                 final ErrorCallback errorCallback) {
        checkKeys(context, new PasswordRetryListener(this, parms, context, url, responseCallback, errorCallback), errorCallback);
    }


    /**
     * 出错时不提示、不回调
     */
    public void requestIgnoringErrors(final Context context,
                                      final String url,
                                      final Map<String, String> parms,
                                      final ResponseCallback responseCallback) {
        send(context, url, parms, timeoutSeconds, new ResponseHandler(this, context, url, responseCallback), new RunnableErrorListener(this, new IgnoredErrorRunnable(this, url)));
    }

    public void requestWithRetry(final Context context,
                                 final String url,
                                 final Map<String, String> parms,
                                 final ResponseCallback responseCallback,
                                 final ErrorCallback errorCallback,
                                 long timeoutSecond) {
        send(context, url, parms, timeoutSecond, new ResponseHandler(this, context, url, responseCallback), new RetryErrorListener(this, errorCallback, context, responseCallback, url, parms, timeoutSecond));
    }


    protected void ensureSession(Context context, final Runnable next) {
        prepareRequest();


        if (failCount.get() > 3) {
            handleSessionExpired(context);
            return;
        }

        String refreshToken = null;
        try {
            refreshToken = SessionStore.getInstance().getRefreshToken(context);
        } catch (MissingTokenException e) {
            //nothing to do
        }
        refreshToken(context,
                refreshToken,
                SessionStore.getInstance().getOpenId(context),
                next,
                new TokenErrorRunnable(this, context));
    }

    void handleSessionExpired(Context context) {
        if (logger.isSessionActive(context)) {
            logger.showMessage("登录信息过期，请重新登录");
            logger.clearSession();
        }
        failCount.set(0);
        //跳到登录页面
        LoginActivity.start(context);
    }


    public void refreshToken(@NonNull final Context context,
                             final String systemRefreshToken,
                             final String openId,

                             @NonNull final Runnable success,
                             @NonNull final Runnable failed) {
        if (TextUtils.isEmpty(systemRefreshToken) || TextUtils.isEmpty(openId)) {
            failed.run();
            return;
        }

        Map<String, String> params = new HashMap<>(3);
        params.put("AppID", AppKeyStore.getInstance().getAppId());
        params.put("OpenID", openId);
        params.put("RefreshToken", systemRefreshToken);
        send(context, ApiUrls.refreshTokenUrl, params, 10L, new TokenResponseListener(this, context, openId, success, failed), new RunnableErrorListener(this, failed));
        return;
    }

    /**
     * 非重试的 发送请求方法
     */
    public void send(final Context context,
                     final String url,
                     final Map<String, String> parms,
                     long timeoutSecond,
                     Response.Listener<JSONObject> responseListener,
                     final Response.ErrorListener errorListener) {
        sendRequest(context, url, new HashMap(parms), timeoutSecond, responseListener, errorListener, null);
    }

    /**
     * 最终的 发送requestQueue 请求
     */
    public void sendRequest(final Context context,
                            final String url,
                            Map<String, Object> parms,
                            long timeoutSecond,
                            Response.Listener<JSONObject> responseListener,
                            final Response.ErrorListener errorListener,
                            final Object tag) {
        boolean network = NetworkUtils.isNetworkAvailable(appContext);
        if (!network) {
            logger.showMessage("当前网络不可用，请检查网络！");
            if (errorListener != null)
                errorListener.onErrorResponse(new VolleyError("当前网络不可用，请检查网络！"));
            return;
        }

        Map<String, String> headers = buildHeaders();

        fillDefaultUserId(parms);

        String userPassword = "";
        String parmsSignOrigin = buildSignOrigin(parms, userPassword);
        logger.log("parmsSignOrigin", parmsSignOrigin);
        String signString = "";
        String timestampSign = "";
        try {
            String publicKey = AppKeyStore.getInstance().getPublicKey();
            if (!TextUtils.isEmpty(publicKey)) {
                String appId = AppKeyStore.getInstance().getAppId();
                signString = AesUtils.sign(parmsSignOrigin.getBytes(), publicKey);
                timestampSign = AesUtils.sign((appId + headers.get("X-PPD-TIMESTAMP")).getBytes(), publicKey);
            }
        } catch (Exception e) {

        }
        headers.put("X-PPD-SIGN", signString);
        headers.put("X-PPD-TIMESTAMP-SIGN", timestampSign);

        JSONObject jsonObject = toJsonWithExtras(parms);

        JsonObjectRequest jsObjRequest = new AuthJsonRequest(this, url,
                jsonObject, responseListener, errorListener, headers, timeoutSecond);
        if (tag == null)
            jsObjRequest.setTag(PageTracker.getRequestTag(url, responseListener, errorListener));
        else
            jsObjRequest.setTag(tag);

        System.setProperty("http.keepAlive", "false");
        requestQueue.add(jsObjRequest);
    }

    /**
     * 处理扩展字段
     *
     * @param srcParams
     */
    private JSONObject toJsonWithExtras(Map<String, Object> srcParams) {
        JSONObject result = new JSONObject(srcParams);

        expandJsonField(result, "ExtraInfo");
        expandJsonField(result, "ExtroInfo");
        return result;
    }

    private void expandJsonField(JSONObject result, String exField) {
        if (result.has(exField)) {
            try {
                JSONObject jsonObject = new JSONObject(result.getString(exField));
                result.remove(exField);
                result.put(exField, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // 空的 UserId 以 "-1" 代替
    private void fillDefaultUserId(Map<String, Object> parms) {
        if (parms != null && parms.containsKey("UserId") && TextUtils.isEmpty((CharSequence) parms.get("UserId"))) {
            parms.put("UserId", "-1");
        }
    }


    void setTimeOffset(long serviceStartTime) {
        timeOffset = System.currentTimeMillis() - serviceStartTime;
    }

    private long getAdjustedTime() {
        Logger.debug(">>> " + System.currentTimeMillis() + "   " + timeOffset);
        return System.currentTimeMillis() - timeOffset;
    }


    // 预留，当前无操作
    final void prepareRequest() {
    }


    /**
     * 请求前检查keys
     */
    public void checkKeys(Context context, ResponseCallback responseCallback, ErrorCallback errorCallback) {
        AppKeyStore appKeyStore = AppKeyStore.getInstance();
        String signPrivateKey = appKeyStore.getSignPrivateKey();
        String publicKey = appKeyStore.getPublicKey();
        if (TextUtils.isEmpty(signPrivateKey) || TextUtils.isEmpty(publicKey)) {
            Log.e("LOANSDK", "公私钥为空，请在 PPDLoanAgent.initConfig() 中设置");
            if (errorCallback != null) {
                errorCallback.error(new VolleyError("请设置公私钥"));
            }
        } else {
            if (responseCallback != null) {
                responseCallback.divisionSystemProcess(0, "{\"Result\": 0}");
            }
        }
    }


    public void cancelRequests(String key) {
        if (requestQueue != null && key != null) {
            requestQueue.cancelAll(new StringProvider(this, key));
        }
    }
}
