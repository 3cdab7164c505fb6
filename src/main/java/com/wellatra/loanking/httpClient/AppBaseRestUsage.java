/*
 * Base class for the app-server request classes. It gives BaseRestUsage an interceptor that
 * supplies headers (uuid, pageName, wid), the token, the wid and the base URL. Each value is read
 * from the application and user state when the interceptor is asked. Static helpers judge JSON
 * responses by two success rules: "code" equal to "0", or "returnCode" equal to "000000".
 */
package com.wellatra.loanking.httpClient;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.network.net.httpclient.httputil.SimpleHttpInterceptor;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.GlobalHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app 请求的统一封装类。
 *
 * @Packages com.wellatra.loanking.httpClient
 */
public class AppBaseRestUsage extends BaseRestUsage {
    /**
     * app server端请求成功的状态码
     */
    public static final String SUCCESS_CODE = "0";

    /**
     * Success value of the "returnCode" field, checked by isReturnSuccess.
     */
    public static final String SUCCESS_CODE_SOA = "000000";

    public AppBaseRestUsage() {
        super();
    }

    @Override
    protected boolean isDebug() {
        // Returns true for every subclass.
        return true;
    }

    /**
     * 获取HttpInterceptor,可设置最外层的参数,接口等等
     */
    @Override
    protected HttpInterceptor getHttpInterceptor() {
        // A new interceptor is made on each call. Its getters read the current user and
        // application state rather than copying it here.
        SimpleHttpInterceptor simpleHttpInterceptor = new SimpleHttpInterceptor() {
            @Override
            public Map<String, String> getHeaders() {// 添加到header
                Map<String, String> params = new HashMap<>();
                // Null values become "", so the header map never holds null. For example, no
                // signed-in user gives wid = "".
                params.put("uuid", VkerApplication.getInstance().getServiceUUID() == null ?
                        "" : VkerApplication.getInstance().getServiceUUID());
                params.put("pageName", VkerApplication.getInstance().getPageName() == null ?
                        "" : VkerApplication.getInstance().getPageName());
                params.put("wid", GlobalHolder.getHolder().getUser() == null ?
                        "" : (GlobalHolder.getHolder().getUser().wid == null ? "" : GlobalHolder.getHolder().getUser().wid));
                return params;
            }

            @Override
            public String getToken() {
                return GlobalHolder.getHolder().getUser().token;
            }

            @Override
            public String getWid() {
                return GlobalHolder.getHolder().getUser() == null ?
                        "" : (GlobalHolder.getHolder().getUser().wid == null ? "" : GlobalHolder.getHolder().getUser().wid);
            }

            @Override
            public String getShopId() {
                return super.getShopId();
            }


            @Override
            public String getBaseUrl() {
                // The base URL comes from the application config each time it is asked for.
                return VkerApplication.getInstance().getConfig().getBase_url();
            }


        };

        return simpleHttpInterceptor;
    }

    public static boolean isSuccess(final JSONObject jsonObject) {
        // False for a null object. A missing "code" also gives false, since parseCode then returns
        // "".
        return jsonObject != null && (parseCode(jsonObject).equals(SUCCESS_CODE));
    }

    public static boolean isReturnSuccess(final JSONObject jsonObject) {
        return jsonObject != null && (parseReturnCode(jsonObject).equals(SUCCESS_CODE_SOA));
    }

    /**
     * A missing key makes getString throw JSONException, which is caught, so "" is returned.
     */
    public static String parseCode(final JSONObject jsonObject) {
        String code = "";
        try {
            code = jsonObject.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String parseReturnCode(final JSONObject jsonObject) {
        String code = "";
        try {
            code = jsonObject.getString("returnCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Returns "" when the object is null or has no "message" key.
     */
    public static String errorMessage(final JSONObject jsonObject) {
        String message = "";
        if (jsonObject != null) {
            try {
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

}
