/*
 * A Volley JSON request that sends the caller's header map unchanged, takes its body content type
 * from the owning RequestManager, and uses its own timeout with no retries. The client, header map
 * and timeout are fixed at construction.
 */
package com.daldetec.loan.ESB;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class AuthJsonRequest extends JsonObjectRequest {

    final RequestManager client;
    final Map headers;
    final long timeoutSeconds;

    AuthJsonRequest(RequestManager client, String url, JSONObject jsonBody, Response.Listener listener, Response.ErrorListener errorListener, Map headers, long timeoutSeconds) {
        super(url, jsonBody, listener, errorListener);
        this.client = client;
        this.headers = headers;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return this.headers;
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Whatever policy is passed in is ignored and replaced by one with zero retries and a 1.0
        // backoff multiplier. For example, timeoutSeconds 15 gives a 15000 ms timeout.
        return super.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(this.timeoutSeconds), 0, 1.0f));
    }

    @Override
    public String getBodyContentType() {
        return this.client.jsonContentType;
    }

}
