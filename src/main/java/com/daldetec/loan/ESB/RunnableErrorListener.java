/*
 * Adapts a Runnable to Volley's error listener. Every error response runs the stored failure
 * action, whatever its content, and the VolleyError itself is dropped.
 */
package com.daldetec.loan.ESB;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RunnableErrorListener implements Response.ErrorListener {
    final RequestManager client;
    final Runnable onFailure;

    RunnableErrorListener(RequestManager client, Runnable onFailure) {
        this.client = client;
        this.onFailure = onFailure;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.onFailure.run();
    }
}
