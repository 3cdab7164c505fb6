/*
 * Wraps the shared HttpUtil client and attaches common parameters to outgoing requests. The
 * constructor hands HttpUtil the interceptor and debug flag from the overridable
 * getHttpInterceptor and isDebug, and subclasses supply credentials through that interceptor. post
 * flattens the caller's object into one JSON object with account, token and device fields beside
 * the payload's own keys, and sends a small header object with it. postSync instead wraps the
 * payload in a BaseRequest envelope with session, system info and an MD5 sign. The other request
 * methods forward to HttpUtil unchanged.
 */
package com.wellatra.library.groups.network.net.httpclient;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.wellatra.library.groups.network.net.bean.BaseRequest;
import com.wellatra.library.groups.network.net.bean.model.Application;
import com.wellatra.library.groups.network.net.bean.model.Session;
import com.wellatra.library.groups.network.net.bean.model.SystemParam;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpUtil;
import com.wellatra.library.groups.network.util.NetLog;
import com.wellatra.library.groups.network.util.NetMD5Util;
import com.wellatra.library.groups.network.util.NetUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装网络请求，并附加公共参数
 *
 */
public class BaseRestUsage {



    /**
     * Calls the overridable getHttpInterceptor and isDebug during construction, so a subclass
     * override runs before that subclass's own field initializers and must not rely on them; the
     * values go to the shared HttpUtil instance, not to this object.
     */
    public BaseRestUsage() {
        HttpUtil.getInstance().setHttpInterceptor(getHttpInterceptor());
        HttpUtil.getInstance().setDebug(isDebug());
        NetLog.writeDebugLogs(isDebug());

    }

    /**
     * *****发送post请求******
     *
     * @param relativeUrl 请求url
     * @param object      请求数据，转成json后自动加上公共参数
     * @param httpHandler
     */
    public void post(Context context, String relativeUrl, Object object, CustomResponseHandler httpHandler) {
        String json = null;
        if (object != null) {
            Gson gson = new Gson();
            json = gson.toJson(object);
        }
        HttpUtil.getInstance().post(relativeUrl, appendBaseParam(json, context), appendHeaderParam(context), httpHandler);
    }

    /***
     * 添加一些其他固定参数
     */
    private String appendBaseParam(String json, Context context) {
        String pageName = null;
        String bundleVersion = null;
        try {
            // The Gson output must be a JSON object: an object that serializes to an array or a
            // plain value throws JSONException here, and the whole body becomes an empty string.
            // Common fields are put at the top level and overwrite any payload keys with the same
            // names.
            JSONObject jsonObject = json == null ? new JSONObject() : new JSONObject(json);
            HttpInterceptor httpInterceptor = getHttpInterceptor();
            if (httpInterceptor != null) {
                Map<String, String> headers = httpInterceptor.getHeaders();
                if (headers != null) {
                    pageName = headers.get(KEY_PAGENAME);
                    bundleVersion = headers.get(KEY_BUNDLE_VERSION);
                }

                // The same wid is written under three keys; with Android's org.json, putting a
                // null value removes the key, so a null wid or token leaves these keys out rather
                // than sending null.
                jsonObject.put("biz_account_id", httpInterceptor.getWid());
                jsonObject.put("wid", httpInterceptor.getWid());
                jsonObject.put("user_id", httpInterceptor.getWid());
                jsonObject.put("token", httpInterceptor.getToken());
            }
            SystemParam systemParam = new SystemParam();
            String environment = NetUtil.getMetaData(context, "environment");
            String packageName = context.getPackageName();
            // Strips the environment meta-data from the package name, e.g. package
            // com.example.app.test with environment test removes .test to give com.example.app;
            // replace removes every occurrence, not only a trailing one, and an empty environment
            // leaves the name unchanged.
            if (!environment.equals("")) {
                environment = "." + environment;
            }
            packageName = packageName.replace(environment, "");
            jsonObject.put("appIdentifier", packageName);
            jsonObject.put("application", Application.ANDROID);
            jsonObject.put("appType", 2);
            jsonObject.put("appVersion", NetUtil.getVersionName(context));
            // pageName and bundleVersion stay null and are therefore dropped unless the
            // interceptor's headers carry them under KEY_PAGENAME and KEY_BUNDLE_VERSION.
            jsonObject.put("bundleVersion", bundleVersion);
            jsonObject.put("pageName", pageName);
            jsonObject.put("systemVersion", android.os.Build.VERSION.RELEASE);
            jsonObject.put("hardware", Build.DEVICE);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * 添加一些其他固定参数
     */
    private JSONObject appendHeaderParam(Context context) {
        // Builds the header object passed to HttpUtil.post: uid and token from the interceptor,
        // plus the package name with the environment suffix stripped the same way as in the body.
        HttpInterceptor httpInterceptor = getHttpInterceptor();
        JSONObject jsonObject = new JSONObject();
        if (httpInterceptor != null) {
            Map<String, String> headers = httpInterceptor.getHeaders();
            try {
                jsonObject.put("uid", httpInterceptor.getWid());
                jsonObject.put("token", httpInterceptor.getToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String environment = NetUtil.getMetaData(context, "environment");
        String packageName = context.getPackageName();
        if (!environment.equals("")) {
            environment = "." + environment;
        }
        packageName = packageName.replace(environment, "");
        // This put has its own try, so packagename is still added if the uid or token put failed.
        try {
            jsonObject.put("packagename", packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /***
     * 下载文件
     *
     * @param Url
     * @param httpHandler
     */
    public void download(String Url, CustomResponseHandler httpHandler) {
        // Like get, getSync, downloadSync and upload, this forwards straight to HttpUtil with no
        // common body fields or headers added.
        HttpUtil.getInstance().download(Url, httpHandler);
    }

    /***
     * 同步下载文件
     *
     * @param Url
     * @param httpHandler
     */
    public void downloadSync(String Url, CustomResponseHandler httpHandler) {
        HttpUtil.getInstance().downloadSync(Url, httpHandler);
    }

    /**
     * 发送同步get请求
     *
     * @param relativeUrl
     * @param httpHandler
     */
    public void getSync(String relativeUrl, CustomResponseHandler httpHandler) {
        HttpUtil.getInstance().getSync(relativeUrl, httpHandler);
    }

    /**
     * 发送get请求
     *
     * @param relativeUrl
     * @param httpHandler
     */
    public void get(String relativeUrl, CustomResponseHandler httpHandler) {
        HttpUtil.getInstance().get(relativeUrl, httpHandler);
    }


    /**
     * *****发送post请求同步线程使用的******
     *
     * @param relativeUrl 请求url
     * @param object      请求数据 自动加上SystemParam 和 签名sign
     * @param httpHandler
     */
    public void postSync(Context context, String relativeUrl, Object object, CustomResponseHandler httpHandler) {
        // Unlike post, no header object is sent; all common data travels inside the signed
        // envelope.
        String json = appendTokenParam(object, context);
        HttpUtil.getInstance().postSync(relativeUrl, json, httpHandler);
    }

    /**
     * 上传文件
     *
     * @param relativeUrl
     * @param httpHandler
     */
    public void upload(String relativeUrl, String param, List<File> fileList, Map<String, String> map, CustomResponseHandler httpHandler) {
        HttpUtil.getInstance().upload(relativeUrl, param, fileList, map, httpHandler);

    }

    protected String appendTokenParam(Object object, Context context) {
        // The payload goes under data rather than being merged into the top level as in post.
        BaseRequest<Object> baseRequest = new BaseRequest<>();
        baseRequest.setData(object);
        String pageName = null;
        String bundleVersion = null;
        HttpInterceptor httpInterceptor = getHttpInterceptor();
        Session session = new Session();
        if (httpInterceptor != null) {
            Map<String, String> headers = httpInterceptor.getHeaders();
            if (headers != null) {
                pageName = headers.get(KEY_PAGENAME);
                bundleVersion = headers.get(KEY_BUNDLE_VERSION);
            }
            session.setToken(httpInterceptor.getToken());
            // A null or non-numeric wid makes parseLong throw; the exception is swallowed, so the
            // session keeps its default wid while the token is still set.
            try {
                session.setWid(Long.parseLong(httpInterceptor.getWid()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        baseRequest.setSession(session);
        SystemParam systemParam = new SystemParam();
        String environment = NetUtil.getMetaData(context, "environment");
        String packageName = context.getPackageName();
        if (!environment.equals("")) {
            environment = "." + environment;
        }
        packageName = packageName.replace(environment, "");
        systemParam.setAppIdentifier(packageName);
        systemParam.setApplication(Application.ANDROID);
        systemParam.setAppVersion(NetUtil.getVersionName(context));
        systemParam.setBundleVersion(bundleVersion);
        systemParam.setPageName(pageName);
        systemParam.setSystemVersion(android.os.Build.VERSION.RELEASE);
        systemParam.setHardware(Build.DEVICE);
        baseRequest.setSystem(systemParam);
        // The sign covers the envelope's JSON after session and system are set and before the sign
        // itself is stored. To check it, a receiver must rebuild that exact JSON without the sign,
        // so reordering these setters changes what is signed.
        baseRequest.setSign(getSignStr(baseRequest.toJson()));
        // only the payload is logged, the session token stays out of the logs
        NetLog.d("======param data:   >  " + new Gson().toJson(object));
        return baseRequest.toJson();
    }

    private String getTimeFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        return simpleDateFormat.format(Calendar.getInstance().getTime());

    }


    /**
     * Appends a fixed suffix to the JSON and returns the uppercased NetMD5Util digest of the
     * result.
     */
    private String getSignStr(String json) {
        String signTxt = json + "YOUR_SIGN_SALT";
        return NetMD5Util.md5(signTxt).toUpperCase();
    }


    /**
     * The default returns null, which skips every interceptor-derived field in both post paths;
     * subclasses override it to provide token, wid and headers.
     */
    protected HttpInterceptor getHttpInterceptor() {
        return null;
    }

    protected boolean isDebug() {
        return false;
    }

    protected final String KEY_PAGENAME = "pageName";
    protected final String KEY_BUNDLE_VERSION = "bundleVersion";


}
