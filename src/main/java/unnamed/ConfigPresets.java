/*
 * Static formatting helpers; formatLoops does its own work, while the rest hand over to
 * AccountUtil.
 */
package unnamed;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Display formats shared by the scene pages (timer repeat days, ...).
 */
public class ConfigPresets {

    /**
     * loops holds seven '0'/'1' flags from Sunday to Saturday; the days flagged '1' are listed by
     * their short names in the app's locale, e.g. "0100010" gives "Mon Fri".
     */
    public static String formatLoops(Context context, String loops) {
        // Falls back to the default locale when the configuration has none.
        Locale locale = context.getResources().getConfiguration().locale;
        String[] days = DateFormatSymbols.getInstance(locale == null ? Locale.getDefault() : locale).getShortWeekdays();
        StringBuilder sb = new StringBuilder();
        // Null loops gives an empty string; characters past the seventh are ignored and anything
        // but '1' counts as off.
        for (int i = 0; loops != null && i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                // DateFormatSymbols counts Sunday as 1
                sb.append(days[i + 1]);
            }
        }
        // With no day flagged the result is empty, not null.
        return sb.toString();
    }

    public static boolean is12HourFormat(Context context) {
        return AccountUtil.is12HourFormat(context);
    }

    public static boolean isChineseLocale() {
        return AccountUtil.isChineseLocale();
    }

    /**
     * A time unit with two digits, e.g. 5 gives "05".
     */
    public static String formatTimeUnit(Integer value) {
        return AccountUtil.padZero(value);
    }
}
