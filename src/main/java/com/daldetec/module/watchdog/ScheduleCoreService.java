package com.daldetec.module.watchdog;

import android.app.IntentService;
import android.content.Intent;

/**
 * 定时任务的执行服务：{@link ScheduleDaemonService} 每次定时到达时启动它，
 * {@link #handleIntent(Intent)} 在工作线程中执行，可以阻塞。
 * 子类在 manifest 中声明 action {@link #ACTION_SCHEDULE}。
 */
public abstract class ScheduleCoreService extends IntentService {
    public static final String ACTION_SCHEDULE = "com.daldetec.module.watchdog.action.SCHEDULE";

    public ScheduleCoreService() {
        super("ScheduleCoreService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        handleIntent(intent);
    }

    public abstract void handleIntent(Intent intent);
}
