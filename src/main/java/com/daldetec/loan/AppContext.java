package com.daldetec.loan;

import android.content.Context;

/**
 * 保存 SDK 使用的应用上下文
 */
public class AppContext {
    private static Context context;

    protected AppContext() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
