/*
 * Volley request filter for cancelling by tag. Subclasses supply the tag, and apply selects each
 * queued request whose tag equals it, except URLs on PageTracker's white list.
 */
package com.daldetec.loan.utils;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.daldetec.loan.log.Logger;

public abstract class CancelRequestFilter implements RequestQueue.RequestFilter {
    public abstract @NonNull Object getTag();

    @Override
    public boolean apply(Request<?> request) {
        Logger.debug("VolleyRequestFilter", "### " + toString());
        String url = request.getUrl();
        // White-listed URLs return before the tag is compared, so they survive any cancellation.
        if (PageTracker.isWhiteListed(url)) {
            Logger.debug("VolleyRequestFilter", String.format("### DO NOT cancel white request : [url -> %s]", new Object[]{url}));
            return false;
        }
        // The comparison is called on the subclass tag, so getTag must not return null.
        boolean doCancel = getTag().equals(request.getTag());
        if (doCancel) {
            Logger.debug("VolleyRequestFilter", String.format("### DO cancel request : [url -> %s]", new Object[]{url}));
        }
        return doCancel;
    }
}
