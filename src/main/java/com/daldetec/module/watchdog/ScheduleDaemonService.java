package com.daldetec.module.watchdog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.List;

/**
 * 定时守护服务：用 AlarmManager 按间隔唤醒自己，每次唤醒时启动本应用中
 * 声明了 {@link ScheduleCoreService#ACTION_SCHEDULE} 的执行服务。
 */
public class ScheduleDaemonService extends Service {
    static final String ACTION_START = "com.daldetec.module.watchdog.action.START";
    static final String ACTION_TICK = "com.daldetec.module.watchdog.action.TICK";
    static final String EXTRA_INTERVAL = "interval";
    static final String EXTRA_DELAY = "delay";

    /**
     * 开始定时：firstDelayMs 后第一次执行，之后每 intervalMs 执行一次
     */
    public static void startService(Context context, int intervalMs, int firstDelayMs) {
        Intent intent = new Intent(context, ScheduleDaemonService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_INTERVAL, intervalMs);
        intent.putExtra(EXTRA_DELAY, firstDelayMs);
        context.startService(intent);
    }

    /** 改为每 intervalMs 执行一次，下一次在 intervalMs 后 */
    public static void startService(Context context, int intervalMs) {
        startService(context, intervalMs, intervalMs);
    }

    /** 停止定时 */
    public static void stopService(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(tickIntent(context));
        context.stopService(new Intent(context, ScheduleDaemonService.class));
    }

    static PendingIntent tickIntent(Context context) {
        Intent intent = new Intent(context, ScheduleDaemonService.class);
        intent.setAction(ACTION_TICK);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            int interval = intent.getIntExtra(EXTRA_INTERVAL, 0);
            int delay = intent.getIntExtra(EXTRA_DELAY, interval);
            if (interval > 0) {
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay,
                        interval, tickIntent(this));
            }
        } else if (ACTION_TICK.equals(action)) {
            startCoreServices();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void startCoreServices() {
        Intent query = new Intent(ScheduleCoreService.ACTION_SCHEDULE);
        query.setPackage(getPackageName());
        List<ResolveInfo> services = getPackageManager().queryIntentServices(query, 0);
        if (services == null) {
            return;
        }
        for (ResolveInfo info : services) {
            Intent intent = new Intent(ScheduleCoreService.ACTION_SCHEDULE);
            intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            try {
                startService(intent);
            } catch (Exception e) {
                // 无法启动的服务跳过
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
