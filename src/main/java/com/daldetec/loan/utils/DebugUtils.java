/*
 * Debug-only check that the multipart upload classes are on the classpath. isDebugBuild reads the
 * host app's BuildConfig.DEBUG by reflection, and the class lookup runs only when that is true,
 * letting ClassNotFoundException reach the caller.
 */
package com.daldetec.loan.utils;

import com.daldetec.loan.AppContext;

public class DebugUtils {
    public static void checkDebugDependencies() throws Exception {
        if (isDebugBuild()) {
            try {
                checkMultipartDependencies();
            } catch (Exception e) {
                throw e;
            }
        }
    }

    public static boolean isDebugBuild() {
        boolean isDebug = false;
        try {
            // Any reflection failure, such as a missing BuildConfig, is printed and treated as a
            // release build.
            isDebug = ((Boolean) Class.forName(AppContext.getContext().getPackageName() + ".BuildConfig").getDeclaredField("DEBUG").get(null)).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebug;
    }

    private static void checkMultipartDependencies() throws ClassNotFoundException {
        Class.forName("org.apache.http.entity.mime.HttpMultipartMode");
        Class.forName("org.apache.http.entity.mime.MultipartEntityBuilder");
    }
}
