/*
 * Formats the current time for the home page and picks a greeting from a calendar's hour.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.syteno.stencil.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the home page.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getSystemFormatDateTime() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. HH gives 24-hour time whatever is24Hour says.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * Good morning (before 12), afternoon (before 18) or evening.
     */
    public static String getHelloString(Context context, Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour 11 gives morning, 12 gives afternoon, and 18 or later gives evening; hours 0 to 11
        // all count as morning.
        int res = hour < 12 ? R.string.good_morning : hour < 18 ? R.string.good_afternoon : R.string.good_evening;
        return context.getString(res);
    }
}
