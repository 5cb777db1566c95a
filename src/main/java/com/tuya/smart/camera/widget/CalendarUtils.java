/*
 * Converts between yyyyMMdd day strings, Date values and display text, and moves a day backward or
 * forward through java.util.Calendar so that month and year ends roll over.
 */
package com.tuya.smart.camera.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day strings of the playback pages (yyyyMMdd).
 */
public class CalendarUtils {
    private static final String DAY = "yyyyMMdd";

    private static Date parse(String day) {
        try {
            return new SimpleDateFormat(DAY, Locale.US).parse(day);
        } catch (ParseException e) {
            // An unparseable day falls back to the current moment, so every helper below works on
            // today instead of throwing.
            return new Date();
        }
    }

    private static String shift(String day, int days) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(parse(day));
        // Adding to DAY_OF_MONTH carries across months, so 20240301 minus one gives 20240229.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(DAY, Locale.US).format(calendar.getTime());
    }

    /**
     * The day as the title shows it (yyyy-MM-dd).
     */
    public static String parseDay(String day) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parse(day));
    }

    public static String preDay(String day) {
        return shift(day, -1);
    }

    /**
     * The next day, or null when the day is today or later.
     */
    public static String nextDay(String day) {
        String next = shift(day, 1);
        String today = new SimpleDateFormat(DAY, Locale.US).format(new Date());
        // Fixed-width digit strings compare in date order: on 20240305, the day 20240304 returns
        // 20240305, while the day 20240305 gives 20240306, which is later, so null.
        return next.compareTo(today) > 0 ? null : next;
    }

    public static int[] getCurrentDateArray(String day) {
        // Returns year, month and day in that order, with the month counted 1 to 12.
        return new int[]{CalendarManager.getYear(day), CalendarManager.getMonth(day), CalendarManager.getDay(day)};
    }
}
