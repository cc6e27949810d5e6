package com.solribex.tool.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Dates are shown as "yyyy-MM-dd" strings and stored as the millis of that day's local midnight.
 */
public class DateUtils {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String getToday() {
        return formatDate(System.currentTimeMillis());
    }

    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millis);
    }

    /** month is 1-12. */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** "yyyy-MM", one key a month. */
    public static String formatMonth(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(millis);
    }

    /** Days from b to a: negative when b is later. Rounded, so a daylight-saving hour does not count. */
    public static long getDateDifference(String a, String b) {
        return Math.round((parseDate(a) - parseDate(b)) / (double) DAY);
    }
}
