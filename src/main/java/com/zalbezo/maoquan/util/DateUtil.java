/*
 * Formats and parses times with a new SimpleDateFormat in Locale.CHINA on each call, so no
 * formatter is shared between threads. Parse failure is reported as 0 millis, which format(String,
 * String, String) turns into an empty string. getDayCount parses both the shipping day and today
 * at midnight and subtracts the days between them from AUTO_RECEIVE_DAYS.
 */
package com.zalbezo.maoquan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    /**
     * 确认收货的期限：发货后这么多天自动收货
     */
    public static final int AUTO_RECEIVE_DAYS = 10;
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60L * 60L * 1000L;

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String currentTime() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 转换时间格式, "" when time does not match fromPattern
     */
    public static String format(String time, String fromPattern, String toPattern) {
        long millis = getTimeMillis(time, fromPattern);
        return millis == 0 ? "" : format(millis, toPattern);
    }

    /**
     * 时间的毫秒数, 0 when time does not match pattern
     */
    public static long getTimeMillis(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 距自动收货的天数: AUTO_RECEIVE_DAYS after the shipping day (yyyyMMdd), less the days passed
     */
    public static int getDayCount(String yyyyMMdd) {
        long shipped = getTimeMillis(yyyyMMdd, "yyyyMMdd");
        long today = getTimeMillis(format(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd");
        // Rounding absorbs a day that is an hour short or long at a clock change. For example,
        // shipping 3 days ago gives 7, and the result goes below zero after 10 days.
        return AUTO_RECEIVE_DAYS - (int) Math.round((today - shipped) / (double) DAY);
    }
}
