package com.daldetec.maf.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /** 请求头 X-PPD-TIMESTAMP 的格式 */
    public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** HTTP 响应头 Date 的格式 (RFC 1123) */
    public static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (DATE_FORMAT.equals(pattern)) {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format;
    }

    public static String format(String pattern, long millis) {
        return formatter(pattern).format(new Date(millis));
    }

    /**
     * @return 时间毫秒数；无法解析时为当前时间
     */
    public static long parseDate(String pattern, String date) {
        try {
            return formatter(pattern).parse(date).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
