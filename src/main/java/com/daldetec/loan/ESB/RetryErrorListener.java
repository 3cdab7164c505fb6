/*
 * Handles Volley failures for requests sent through RequestManager. It first dismisses the loading
 * indicator, then does nothing more if the hosting activity is finishing. Otherwise it reads the
 * gateway error code from the response headers. Signature and key errors refresh the keys and
 * retry through checkKeys. Timestamp errors correct the client's time offset. Token errors
 * re-establish the session and then reissue the request through RetryRunnable. The retry paths
 * return early. Every other path reports to the callback, logs the URL and shows a message.
 */
package com.daldetec.loan.ESB;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldetec.loan.common.LoadingHelper;
import com.daldetec.loan.listenter.ErrorCallback;
import com.daldetec.loan.listenter.ResponseCallback;
import com.daldetec.maf.utils.TimeUtils;

import java.util.Map;

class RetryErrorListener implements Response.ErrorListener {

    final RequestManager client;
    final ErrorCallback callback;
    final Context context;
    final ResponseCallback fallbackCallback;
    final String url;
    final Map headers;
    final long timeout;

    RetryErrorListener(RequestManager client, ErrorCallback callback, Context context, ResponseCallback fallbackCallback,
                       String url, Map headers, long timeout) {
        this.client = client;
        this.callback = callback;
        this.context = context;
        this.fallbackCallback = fallbackCallback;
        this.url = url;
        this.headers = headers;
        this.timeout = timeout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorCallback errorCallback = this.callback;
        String error2 = "网络通信异常，请稍后再试";
        LoadingHelper.getInstance().dismiss();
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {    // skip when the activity is finishing
            if (error.networkResponse != null && error.networkResponse.headers == null) {
                // response without headers: nothing is reported
                return;
            } else if (error.networkResponse == null || error.networkResponse.headers == null) {
                error2 = "网络通信异常，请稍后再试";
            } else {
                // Without this header, errorCode is null, none of the comparisons match, and the
                // final else shows the generic message.
                String errorCode = error.networkResponse.headers.get("X-PPD-CODE");
                if ("SRV-BRQ-INVALIDSIGN".equals(errorCode) || "SRV-BRQ-NOSIGN".equals(errorCode) || "SRV-BRQ-NOKEY".equals(errorCode) ||
                        "SRV-BRQ-INVALIDKEY".equals(errorCode) || "SRV-BRQ-NOKEYVERSION".equals(errorCode) || "SRV-BRQ-INVALIDKEYVERSION".equals(errorCode) ||
                        "SRV-BRQ-OLDKEYVERSION".equals(errorCode)) {
                    // signature or key errors: refresh the keys and retry up to five times
                    this.client.prepareRequest();
                    // retryCount lives on the shared client and is not reset here. If it is 4, it
                    // becomes 5 and the request is retried. The next failure sees 5, skips the
                    // retry and shows the message.
                    if (this.client.retryCount < 5) {
                        this.client.retryCount++;
                        this.client.checkKeys(context, fallbackCallback, this.callback);
                        return;
                    }
                    error2 = "网络通信异常，请稍后再试";
                } else if ("GTW-BRQ-INVALIDTIMESTAMP".equals(errorCode)) {
                    this.client.prepareRequest();
                    // The server's Date header is preferred. The timestamp header is only a
                    // fallback when Date is absent.
                    if (error.networkResponse.headers.containsKey("Date")) {
                        this.client.setTimeOffset(TimeUtils.parseDate(TimeUtils.DATE_FORMAT, error.networkResponse.headers.get("Date")));
                    } else if (error.networkResponse.headers.containsKey("X-PPD-TIMESTAMP")) {
                        // A non-numeric timestamp makes Long.valueOf throw, and the exception is
                        // swallowed. The offset then stays unchanged, but the message below is
                        // still shown and the request is not reissued.
                        try {
                            this.client.setTimeOffset(Long.valueOf(error.networkResponse.headers.get("X-PPD-TIMESTAMP")));
                        } catch (Exception e) {
                        }
                    }
                    error2 = "[011]网络繁忙，请稍后重试";
                } else if ("GTW-BRQ-INVALIDTOKEN".equals(errorCode) || "GTW-BRQ-NOHEADER".equals(errorCode)) {
                    // No error is reported on this path. If the session can be restored,
                    // RetryRunnable repeats the same request with the stored URL, headers,
                    // callbacks and timeout.
                    this.client.ensureSession(context, new RetryRunnable(this));
                    return;
                } else if ("GTW-BRQ-INVALIDTIMESTAMPSIGN".equals(errorCode)) {
                    error2 = "[013]网络繁忙，请稍后重试";
                } else if ("GTW-UNKNOW".equals(errorCode)) {
                    error2 = "[021]网络繁忙，请稍后重试";
                } else if ("GTW-BRQ-DISTRUST".equals(errorCode)) {
                    error2 = "[031]网络繁忙，请稍后重试";
                } else if ("GTW-BRQ-NOIP".equals(errorCode)) {
                    error2 = "[032]网络繁忙，请稍后重试";
                } else {
                    if ("GTW-SRV-TOKENSERVICEERROR".equals(errorCode)) {
                        // A token-service error ends the session and also falls through to the
                        // generic message.
                        this.client.handleSessionExpired(context);
                    }
                    error2 = "网络通信异常，请稍后再试";
                }
            }
            // The callback is optional and runs before the message is logged and shown.
            if (errorCallback != null) {
                errorCallback.error(error);
            }
            this.client.logger.log("url-error", this.url);
            this.client.logger.showError(error2);
            LoadingHelper.getInstance().dismiss();
        }
        
    }
}
