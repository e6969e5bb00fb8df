/*
 * Converts between epoch-millisecond timestamps and date strings using SimpleDateFormat in the
 * default locale and time zone, and tests whether a timestamp falls on the current or the previous
 * calendar day. formatServerTime chains parseTime and formatTime to turn a server timestamp string
 * into a display string. The FORMAT_ constants are the patterns callers pass in. A new
 * SimpleDateFormat is built on each call, so no formatter instance is shared between calls or
 * threads.
 */
package com.drataro.opensdk.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    public final static String FORMAT_MONTH_DAY = "MM/dd";

    public final static String FORMAT_TIME_SECONDS = "HH:mm:ss";
    public final static String FORMAT_TIME_MINUTES = "HH:mm";
    public final static String FORMAT_ISO_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    public final static String FORMAT_DATE = "yyyy-MM-dd";
    public final static String FORMAT_ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public final static String FORMAT_DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMAT_DATE_TIME_MINUTES = "yyyy-MM-dd HH:mm";
    public final static String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";

    /**
     * 时间转为指定格式的字符串
     *
     * @param time   时间戳
     * @param format 时间格式
     */
    public static String formatTime(long time, String format) {
        try {
            // An invalid or null pattern throws here, and the catch turns any such failure into an
            // empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            return sdf.format(new Date(time));
        } catch (Exception ex) {
            return "";
        }
    }

    public static long parseTime(String time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        // Starts as the current time, so when parsing fails the method prints the stack trace and
        // returns now instead of throwing.
        Date date = new Date();
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatServerTime(String dateStr) {
        // Null or empty input is handed back unchanged, without any parsing.
        if (TextUtils.isEmpty(dateStr)) {
            return dateStr;
        }

        long time = DateUtils.parseTime(dateStr, DateUtils.FORMAT_ISO_UTC);
        return DateUtils.formatTime(time, DateUtils.FORMAT_DATE_TIME_SECONDS);
    }


    /**
     * 是否是当天时间
     *
     * @param time 时间戳
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar then = Calendar.getInstance();
        then.setTime(new Date(time));
        // Two times count as the same day when both year and day-of-year match in the default time
        // zone, whatever the hour.
        return then.get(Calendar.YEAR) == (now.get(Calendar.YEAR)) && then.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * 是否是昨日
     *
     * @param time 时间戳
     */
    public static boolean isYesterday(long time) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar then = Calendar.getInstance();
        then.setTime(new Date(time));
        return then.get(Calendar.YEAR) == (now.get(Calendar.YEAR)) && then.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == -1;
    }
}
