/*
 * Helps cancel network requests tied to a screen. Request tags are derived from the listener's
 * toString text, and trackActivity or trackFragment cancel requests tagged with the screen's class
 * name. isWhiteListed answers false while no list is set.
 */
package com.daldetec.loan.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.daldetec.loan.ESB.RequestManager;

import java.util.Set;

public class PageTracker {
    private static Set<String> whiteList;

    public static boolean isWhiteListed(String url) {
        return whiteList == null ? false : whiteList.contains(url);
    }

    public static String getRequestTag(String defaultTag, Response.Listener listener, Response.ErrorListener errorListener) {
        return resolveTag(defaultTag, listener, errorListener);
    }

    private static String resolveTag(String defaultTag, Object obj1, Object obj2) {
        String requestTag = defaultTag;
        try {
            // The success listener is tried first; the error listener is tried only if that
            // throws, and the default tag is used only if both fail.
            requestTag = extractClassName(obj1);
        } catch (Exception e) {
            try {
                requestTag = extractClassName(obj2);
            } catch (Exception e2) {
                requestTag = defaultTag;
            }
        }
        return requestTag;
    }

    private static String extractClassName(Object obj) throws Exception {
        String className = obj.toString();
        // Takes the text before the first "$", e.g. "com.x.FooActivity$1@1a2b" gives
        // "com.x.FooActivity"; a missing "$" makes substring throw, and a null object throws too.
        return className.substring(0, className.indexOf("$"));
    }

    public static void trackActivity(Activity activity) {
        trackObject(activity);
    }

    public static void trackFragment(Fragment fragment) {
        trackObject(fragment);
    }

    private static void trackObject(@NonNull Object object) {
        // Cancels by the screen's full class name, which matches tags built from its inner
        // listener classes.
        RequestManager.getInstance().cancelRequests(object.getClass().getName());
    }
}
