package com.wellatra.loanking.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 按格式解析日期，为空或无法解析时返回当前时间
     */
    public static Calendar strToCalender(String value, String pattern) {
        Calendar calendar = Calendar.getInstance();
        if (!Util.isEmpty(value)) {
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(value.trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }
}
