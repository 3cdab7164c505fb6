/*
 * Supplies the credentials, extra headers and base URL that request-building code reads.
 */
package com.wellatra.library.groups.network.net.httpclient.httputil;

import java.util.Map;

public interface HttpInterceptor {

    String getToken();

    String getWid();

    String getShopId();

    Map<String, String> getHeaders();

    String getBaseUrl();
}
