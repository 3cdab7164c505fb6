/*
 * Processes a token response. When both AccessToken and RefreshToken are present, they are saved
 * together with the openId in SessionStore and onSuccess runs. A missing field or a JSONException
 * runs onFailure instead, so exactly one of the two actions runs.
 */
package com.daldetec.loan.ESB;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TokenResponseListener implements Response.Listener {

    final RequestManager client;
    final Context context;
    final String openId;
    final Runnable onSuccess;
    final Runnable onFailure;

    TokenResponseListener(RequestManager client, Context context, String openId, Runnable onSuccess, Runnable onFailure) {
        this.client = client;
        this.context = context;
        this.openId = openId;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override public void onResponse(Object response) {
        // The request is expected to yield a JSONObject. Any other type fails this cast before
        // either action runs.
        handleTokenResponse((JSONObject) response);
    }

    public void handleTokenResponse(JSONObject json) {
        try {
            if (json.has("AccessToken") && json.has("RefreshToken")) {
                // The tokens are committed before the openId is saved, and onSuccess runs only
                // after both are stored.
                SessionStore.getInstance().saveTokens(context, json.getString("AccessToken"), json.getString("RefreshToken")).saveOpenId(context, openId);
                onSuccess.run();
            } else {
                onFailure.run();
            }
        } catch (JSONException e) {
            onFailure.run();
        }
    }
}
