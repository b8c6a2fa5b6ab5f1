package com.lanlevan.vr.libs;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Format of server times, used by parse.
     */
    private static final String DEFAULT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** 时长(毫秒) -> "HH:mm:ss"，不足一小时为 "mm:ss" */
    public static String formatDuring(long millis) {
        // Partial seconds are dropped, e.g. 3725999 ms gives 3725 s and "01:02:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return formatDuringMMss(millis);
    }

    /** 时长(毫秒) -> "mm:ss" */
    public static String formatDuringMMss(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 59: 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getDateToString(long millis, String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd"；格式不符时原样返回 */
    public static String yyyy_MM_dd_HH_mm_ss2yyyy_MM_dd(String dateTime) {
        Date date = parse(dateTime);
        return date == null ? dateTime : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** 解析服务器时间 "yyyy-MM-dd HH:mm:ss"，失败返回null */
    public static Date getDefaultDateTime(String dateTime, Context context) {
        return parse(dateTime);
    }

    /**
     * Both null and unparsable text give null.
     */
    private static Date parse(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DEFAULT_DATE_TIME, Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            return null;
        }
    }
}
