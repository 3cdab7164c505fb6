/*
 * A request base whose interceptor supplies only a base URL, taken from the public static field
 * baseUrl. Unlike AppBaseRestUsage, it adds no headers, token or wid.
 */
package com.wellatra.loanking.httpClient;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.network.net.httpclient.httputil.SimpleHttpInterceptor;

/**
 * app 请求的统一封装类。
 *
 * @Packages com.wellatra.loanking.httpClient
 */
public class PegasusRestUsage extends BaseRestUsage {
    /**
     * Static and mutable, so one value is shared by every instance.
     */
    public static String baseUrl = "http://api.dev.loanapp.example";

    @Override
    protected HttpInterceptor getHttpInterceptor() {
        return new SimpleHttpInterceptor() {
            @Override
            public String getBaseUrl() {
                // Reads the static field when called, so a reassigned baseUrl is seen by later
                // calls.
                return baseUrl;
            }
        };
    }
}
