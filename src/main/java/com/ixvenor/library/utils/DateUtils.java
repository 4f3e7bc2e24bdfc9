package com.ixvenor.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public class DateUtils {

    /** Pattern of {@link #format(long)}. */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    /**
     * Indexed 0 = Sunday to 6 = Saturday, which is Calendar.DAY_OF_WEEK minus one.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Formats a time in milliseconds as yyyy-MM-dd. */
    public static String format(long time) {
        return format(time, DEFAULT_PATTERN);
    }

    public static String format(long time, String pattern) {
        // Each call builds a new SimpleDateFormat, because SimpleDateFormat instances must not be
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Reformats date, written in inPattern, into outPattern; gives date back unchanged when it
     * does not parse.
     */
    public static String format(String date, String outPattern, String inPattern) {
        try {
            Date d = new SimpleDateFormat(inPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(outPattern, Locale.CHINA).format(d);
        } catch (Exception e) {
            // Catches everything, including a null date or an invalid pattern, and hands the input
            // back.
            return date;
        }
    }

    /** Parses date written in pattern into milliseconds; 0 when it does not parse. */
    public static long formatTolong(String date, String pattern) {
        try {
            // A parsed time of exactly 0 (the epoch) looks the same as a failure.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Name of a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY = 1), e.g. 周一. */
    public static String getWeekDay(int dayOfWeek) {
        // Maps 1..7 to 0..6, e.g. SUNDAY 1 gives 0 and SATURDAY 7 gives 6. Values from -6 upward
        // wrap around; smaller ones give a negative index and throw.
        return WEEK_DAYS[(dayOfWeek - 1 + 7) % 7];
    }

    /** Name of the weekday of a yyyy-MM-dd date. */
    public static String getWeek(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return "";
        }
        return getWeekDay(c.get(Calendar.DAY_OF_WEEK));
    }

    /** 上午 before noon, 下午 from noon on. */
    public static String getDayPart(int hourOfDay) {
        return hourOfDay < 12 ? "上午" : "下午";
    }

    /** Countdown text mm:ss of a number of seconds. */
    public static String changeTo(int seconds) {
        // e.g. 125 gives 02:05. Minutes are not capped at 59, so 3600 gives 60:00.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Compares in the default time zone. The year check keeps the same day of another year
        // from matching.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
