/*
 * Describes a Volley request whose fields MultipartHttpStack sends as multipart parts, put
 * together through the nested Builder. The response body is turned into a result by the supplied
 * ResponseParser, and deliverResponse hands that result to the listener.
 */
package com.daldetec.module.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class UploadRequest<T> extends Request<T> {


    private ResponseParser<T> parser;
    /**
     * request params
     */
    private Map<String, Object> params;


    /**
     * 按参数名指定的 Content-Type, 未指定时自动判断。
     */
    private Map<String,String> contentTypes;

    private Response.Listener<T> listener;

    private UploadRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // parser must have been set on the Builder, because it is called without a check; cache
        // headers are taken from the response by HttpHeaderParser.
        return Response.success(parser.parse(response), HttpHeaderParser.parseCacheHeaders(response));
    }


    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * 未定义此字段则,无参 request
     */
    @NonNull
    protected Map<String, Object> getUploadParams() {
        // Returns null when the Builder got no param call; addMultipartBody checks for that case.
        return params;
    }

    @Nullable
    protected String getContentType(String key) {
        // Gives null when no content types were registered or none exists for this key, and
        // callers then pick a default.
        return contentTypes == null ? null : contentTypes.get(key);
    }


    public static class Builder<T> {

        int method = Request.Method.POST;
        String url;

        Map<String, Object> params;

        Map<String, String> contentTypes;

        ResponseParser<T> parser;

        Response.Listener<T> listener;

        Response.ErrorListener errorListener;


        /**
         * Only method is set back to POST; url, params, content types, parser and listeners keep
         * their values.
         */
        public Builder<T> reset() {
            method = Request.Method.POST;
            return this;
        }


        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> param(@NonNull String key, @NonNull Object value) {
            // Maps are created on first use, so a builder that never gets a param leaves params
            // null; a repeated key replaces the earlier value.
            if (params == null) {
                params = new HashMap<>(1);
            }
            params.put(key, value);
            return this;
        }

        public Builder<T> contentType(@NonNull String key, @NonNull String contentType) {
            if (contentTypes == null) {
                contentTypes = new HashMap<>(1);
            }
            contentTypes.put(key, contentType);
            return this;
        }

        public Builder<T> parser(@NonNull ResponseParser<T> parser) {
            this.parser = parser;
            return this;
        }


        public Builder<T> listener(@NonNull Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> errorListener(@NonNull Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public UploadRequest<T> build() {

            // build passes on the same map objects rather than copies, so later param or
            // contentType calls on this builder also change requests already built.
            UploadRequest<T> request = new UploadRequest<T>(method, url, listener, errorListener);
            request.parser = this.parser;
            request.contentTypes = this.contentTypes;
            request.params = this.params;
            return request;
        }
    }
}
