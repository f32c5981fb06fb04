/*
 * Formats and parses dates with a new SimpleDateFormat on each call, using the Chinese locale.
 */
package com.prirevel.tourist.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public class DateTimeUtil {

    public static String formatDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 按格式解析日期，返回毫秒；无法解析时返回0
     */
    public static long parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Only ParseException becomes 0; an invalid pattern throws IllegalArgumentException
            // from the SimpleDateFormat constructor.
            return 0;
        }
    }

    /**
     * 按格式解析日期，返回秒级时间戳
     */
    public static long date2TimeStamp(String date, String pattern) {
        // Integer division drops the milliseconds, and a date that can't be parsed gives 0 here
        // too.
        return parseDate(date, pattern) / 1000;
    }
}
