/*
 * Sends Volley requests over HurlStack, except UploadRequest instances. Those are rebuilt as
 * Apache HttpClient requests so that POST and PUT can carry a multipart form body. The upload path
 * builds the request for the method, copies headers, sets timeouts and runs it on a new
 * DefaultHttpClient, returning the raw HttpResponse. Each upload field becomes one part whose kind
 * depends on the value's type and whose content type comes from UploadRequest.getContentType or a
 * default.
 */
package com.daldetec.module.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MultipartHttpStack extends HurlStack {

    private static final String TAG = MultipartHttpStack.class.getSimpleName();


    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // The check is on the runtime type, so every UploadRequest takes the HttpClient path
        // whatever its method; other requests keep HurlStack's behaviour.
        if (request instanceof UploadRequest) {
            return performUploadRequest((UploadRequest) request, additionalHeaders);
        }
        return super.performRequest(request, additionalHeaders);
    }

    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        // setHeader replaces an existing header of the same name, so a later call wins over an
        // earlier one.
        for (final String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }


    public HttpResponse performUploadRequest(UploadRequest request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {


        HttpUriRequest httpRequest = createHttpRequest(request, additionalHeaders);

        addHeaders(httpRequest, additionalHeaders);

        // Request headers are applied after Volley's extra headers, so on a name clash the
        // request's own value is sent.
        addHeaders(httpRequest, request.getHeaders());


        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // The connect timeout is fixed at 5000 ms, while the read timeout follows the request's
        // retry policy; a 2500 ms policy, for example, gives 5 s to connect and 2.5 s per read.
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        // A new client is created for every upload, using the params set above.
        HttpClient httpClient = new DefaultHttpClient(httpParams);

        return httpClient.execute(httpRequest);

    }

    static HttpUriRequest createHttpRequest(UploadRequest request, Map<String, String> additionalHeaders)
            throws AuthFailureError {

        HttpUriRequest httpRequest;
        switch (request.getMethod()) {
            // For the legacy method value, a non-null getBody() makes a plain POST with that byte
            // body and the request's content type; otherwise a GET is made.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    HttpPost postRequest = new HttpPost(request.getUrl());
                    httpRequest = postRequest;
                    if (request.getBodyContentType() != null) {
                        postRequest.addHeader("Content-Type", request.getBodyContentType());
                    }
                    postRequest.setEntity(new ByteArrayEntity(postBody));
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                }
                break;
            }

            case Request.Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Request.Method.PUT:
                HttpPut httpPut = new HttpPut(request.getUrl());
                httpRequest = httpPut;
                // Only PUT and POST get a multipart body; GET and DELETE go out without one.
                addMultipartBody(httpPut, request);
                break;
            case Request.Method.POST:
                HttpPost httpPost = new HttpPost(request.getUrl());
                httpRequest = httpPost;
                addMultipartBody(httpPost, request);
                break;
            case Request.Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            // PATCH gets only a Content-Type header and no entity.
            case Request.Method.PATCH:
                HttpClientStack.HttpPatch httpPatch = new HttpClientStack.HttpPatch(request.getUrl());
                httpRequest = httpPatch;

                if (request.getBodyContentType() != null) {
                    httpPatch.addHeader("Content-Type", request.getBodyContentType());
                }
                break;
            default:
                // Any method value outside these cases, such as HEAD or OPTIONS, is rejected here.
                throw new IllegalStateException("Unknown request method.");
        }
        return httpRequest;
    }

    private static void addMultipartBody(@NonNull HttpEntityEnclosingRequestBase httpPost, @NonNull UploadRequest request) {

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // BROWSER_COMPATIBLE mode writes part headers in the minimal form that web browsers use.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        Map<String, Object> fields = request.getUploadParams();
        // With null or empty params no entity is set, so the request is sent without a body; null
        // values are skipped one by one.
        if (fields != null && !fields.isEmpty()) {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    String key = entry.getKey();
                    String contentType = request.getContentType(key);
                    // A File keeps its own name as the part's filename, while byte arrays and
                    // streams are sent without one; a missing or empty content type falls back to
                    // application/octet-stream. For example, param("avatar", file) with
                    // contentType("avatar", "image/png") gives a part named avatar with type
                    // image/png and filename file.getName().
                    if (value instanceof File) {
                        builder.addBinaryBody(key, (File) value
                                , TextUtils.isEmpty(contentType) ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(contentType)
                                , ((File) value).getName());
                    } else if (value instanceof byte[]) {
                        builder.addBinaryBody(key, (byte[]) value
                                , TextUtils.isEmpty(contentType) ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(contentType)
                                , null);
                    } else if (value instanceof InputStream) {
                        builder.addBinaryBody(key, (InputStream) value
                                , TextUtils.isEmpty(contentType) ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(contentType)
                                , null);
                    } else {
                        // Any other value is sent as text from toString(), with text/plain in
                        // UTF-8 as the default type; for example, param("age", 30) becomes a text
                        // part "30".
                        builder.addTextBody(key, value.toString()
                                , TextUtils.isEmpty(contentType) ? ContentType.create("text/plain", "UTF-8") : ContentType.create(contentType));
                    }
                }
            }
            httpPost.setEntity(builder.build());
        }
    }
}
