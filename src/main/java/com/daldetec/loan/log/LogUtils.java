package com.daldetec.loan.log;

/**
 * 数据采集模块使用的日志入口
 */
public class LogUtils {
    public static void log(String msg) {
        Logger.log(msg);
    }
}
