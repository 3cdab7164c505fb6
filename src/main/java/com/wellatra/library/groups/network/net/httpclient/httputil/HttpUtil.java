package com.wellatra.library.groups.network.net.httpclient.httputil;

import com.wellatra.library.groups.network.net.httpclient.CustomResponseHandler;
import com.wellatra.library.groups.network.util.NetLog;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP 请求：相对地址拼在 HttpInterceptor.getBaseUrl() 之后，绝对地址（http 开头）原样请求。
 * 异步方法在网络线程池中执行，*Sync 方法在调用线程执行；结果交给 CustomResponseHandler。
 */
public class HttpUtil {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static HttpUtil instance;

    private volatile HttpInterceptor httpInterceptor;
    private volatile boolean debug;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtil-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public void setHttpInterceptor(HttpInterceptor httpInterceptor) {
        this.httpInterceptor = httpInterceptor;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 异步 post json，headerJson 中的键值作为请求头
     */
    public void post(String url, String json, JSONObject headerJson, CustomResponseHandler handler) {
        final Map<String, String> headers = apiHeaders();
        if (headerJson != null) {
            Iterator<String> keys = headerJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = headerJson.opt(key);
                if (value != null && value != JSONObject.NULL) {
                    headers.put(key, String.valueOf(value));
                }
            }
        }
        enqueue(new Request("POST", buildUrl(url), headers, jsonBody(json), "application/json; charset=UTF-8"), handler);
    }

    /**
     * 同步 post json
     */
    public void postSync(String url, String json, CustomResponseHandler handler) {
        execute(new Request("POST", buildUrl(url), apiHeaders(), jsonBody(json), "application/json; charset=UTF-8"), handler);
    }

    public void get(String url, CustomResponseHandler handler) {
        enqueue(new Request("GET", buildUrl(url), new LinkedHashMap<String, String>(), (byte[]) null, null), handler);
    }

    public void getSync(String url, CustomResponseHandler handler) {
        execute(new Request("GET", buildUrl(url), new LinkedHashMap<String, String>(), (byte[]) null, null), handler);
    }

    public void download(String url, CustomResponseHandler handler) {
        get(url, handler);
    }

    public void downloadSync(String url, CustomResponseHandler handler) {
        getSync(url, handler);
    }

    /**
     * 异步上传文件（multipart/form-data）：每个文件以 fileKey 为字段名，params 为普通字段
     */
    public void upload(String url, String fileKey, List<File> fileList, Map<String, String> params, CustomResponseHandler handler) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(UTF_8);
        ContentType textType = ContentType.create("text/plain", UTF_8);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addTextBody(entry.getKey(), entry.getValue(), textType);
                }
            }
        }
        if (fileList != null) {
            String key = fileKey == null || fileKey.length() == 0 ? "file" : fileKey;
            for (File file : fileList) {
                if (file != null) {
                    builder.addBinaryBody(key, file, ContentType.DEFAULT_BINARY, file.getName());
                }
            }
        }
        HttpEntity entity = builder.build();
        enqueue(new Request("POST", buildUrl(url), apiHeaders(), entity, entity.getContentType().getValue()), handler);
    }

    private Map<String, String> apiHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        HttpInterceptor interceptor = httpInterceptor;
        if (interceptor != null) {
            Map<String, String> interceptorHeaders = interceptor.getHeaders();
            if (interceptorHeaders != null) {
                for (Map.Entry<String, String> entry : interceptorHeaders.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        headers.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return headers;
    }

    private String buildUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        HttpInterceptor interceptor = httpInterceptor;
        String baseUrl = interceptor == null ? null : interceptor.getBaseUrl();
        if (baseUrl == null || baseUrl.length() == 0) {
            return url;
        }
        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        }
        if (!baseUrl.endsWith("/") && !url.startsWith("/") && url.length() > 0) {
            return baseUrl + "/" + url;
        }
        return baseUrl + url;
    }

    private static byte[] jsonBody(String json) {
        return (json == null ? "" : json).getBytes(UTF_8);
    }

    private void enqueue(final Request request, final CustomResponseHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request, handler);
            }
        });
    }

    private void execute(Request request, CustomResponseHandler handler) {
        if (handler == null) {
            handler = new CustomResponseHandler();
        }
        if (debug) {
            NetLog.d(request.method + " " + request.url);
        }
        int statusCode = 0;
        Map<String, List<String>> responseHeaders = Collections.emptyMap();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(request.method);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null || request.entity != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.contentType);
                OutputStream out = connection.getOutputStream();
                try {
                    if (request.entity != null) {
                        request.entity.writeTo(out);
                    } else {
                        out.write(request.body);
                    }
                } finally {
                    out.close();
                }
            }
            statusCode = connection.getResponseCode();
            responseHeaders = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    responseHeaders.put(entry.getKey(), entry.getValue());
                }
            }
            if (debug) {
                NetLog.d(request.method + " " + request.url + " -> " + statusCode);
            }
            InputStream body = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            try {
                handler.onResponse(statusCode, responseHeaders, body);
            } finally {
                if (body != null) {
                    body.close();
                }
            }
        } catch (IOException e) {
            NetLog.d(request.method + " " + request.url + " failed: " + e);
            handler.onFailure(statusCode, responseHeaders, null, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class Request {
        final String method;
        final String url;
        final Map<String, String> headers;
        final byte[] body;
        final HttpEntity entity;
        final String contentType;

        Request(String method, String url, Map<String, String> headers, byte[] body, String contentType) {
            this(method, url, headers, body, null, contentType);
        }

        Request(String method, String url, Map<String, String> headers, HttpEntity entity, String contentType) {
            this(method, url, headers, null, entity, contentType);
        }

        Request(String method, String url, Map<String, String> headers, byte[] body, HttpEntity entity, String contentType) {
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.entity = entity;
            this.contentType = contentType;
        }
    }
}
