/*
 * HttpInterceptor whose accessors all return null; subclass it and override only the values that
 * are available.
 */
package com.wellatra.library.groups.network.net.httpclient.httputil;

import java.util.Map;

public class SimpleHttpInterceptor implements HttpInterceptor {
    @Override
    public String getToken() {
        return null;
    }
    @Override
    public String getWid() {
        return null;
    }
    @Override
    public String getShopId() {
        return null;
    }
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return null;
    }
}
