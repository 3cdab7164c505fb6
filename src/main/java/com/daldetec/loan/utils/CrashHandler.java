/*
 * Process-wide crash reporter. init installs it as the default uncaught-exception handler while
 * keeping the previous one. Each crash is written to a timestamped log file under the app's
 * external files directory before control passes on. The log holds the crash time, app and device
 * details and the stack trace.
 */
package com.daldetec.loan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static and set only by init, so init must run before any crash is handled.
     */
    private static String logDirectory;
    private Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init(Context context) {
        // The previous handler is saved before it is replaced, so crashes still reach it
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context.getApplicationContext();
        logDirectory = appContext.getExternalFilesDir(null) + "/crash_log/";
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Writing the log is wrapped so that a failure while logging cannot stop the crash from
        // reaching the previous handler.
        try {
            writeCrashLog(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // With no previous handler, the process is killed directly so it does not linger after
            // the crash.
            Process.killProcess(Process.myPid());
        }
    }

    private void writeCrashLog(Throwable throwable) throws Exception {
        File fileDir = new File(logDirectory);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Colons in the time text are replaced in the file name, so the HH:mm:ss part becomes
        // HH-mm-ss.
        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(logDirectory + "loan_sdk_crash_log_" + timeFormat.replace(":", "-") + ".log"))));
        writer.println(timeFormat);
        writer.println();
        writeDeviceInfo(writer);
        writer.println();
        writer.println();
        throwable.printStackTrace(writer);
        // Closing flushes the buffered writer; without it the log file could stay empty.
        writer.close();
    }

    private void writeDeviceInfo(PrintWriter writer) throws Exception {
        PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 1);
        writer.print("App Version Name: ");
        writer.println(packageInfo.versionName);
        writer.print("App Version Code");
        writer.println(packageInfo.versionCode);
        writer.print("System Version: ");
        writer.println(Build.VERSION.RELEASE);
        writer.print("SDK Version: ");
        writer.println(Build.VERSION.SDK_INT);
        writer.print("Vendor: ");
        writer.println(Build.MANUFACTURER);
        writer.print("Model: ");
        writer.println(Build.MODEL);
        writer.print("CPU ABI: ");
        writer.println(Build.CPU_ABI);
    }
}
