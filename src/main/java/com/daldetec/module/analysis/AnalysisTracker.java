package com.daldetec.module.analysis;

import android.util.Log;

/**
 * 统计事件记录：事件连同当前用户和启动状态写入日志
 */
public class AnalysisTracker {
    private static final String TAG = "AnalysisTracker";
    private static final AnalysisTracker instance = new AnalysisTracker();
    private static volatile boolean startupMode;

    private volatile String user;
    private volatile String userId;

    public static AnalysisTracker getInstance() {
        return instance;
    }

    private AnalysisTracker() {
    }

    /** SDK 启动流程中为 true，进入主页后为 false */
    public static void setStartupMode(boolean startup) {
        startupMode = startup;
    }

    public static void track(AnalysisEvent event) {
        if (event == null) {
            return;
        }
        Log.i(TAG, String.format("user=%s userId=%s startup=%s %s", instance.user, instance.userId, startupMode, event));
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
