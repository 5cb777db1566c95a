/*
 * Decides whether the current local time counts as daytime, from 8:00 up to 20:00, reading the
 * hour in 24-hour or AM/PM form as the device is set.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.utils.TimeUtil;

import java.util.Calendar;

public final class DaytimeChecker {

    public static boolean isDaytime(Context context) {
        Calendar calendar = Calendar.getInstance();
        boolean flag;
        // 8:00-20:00 视为白天
        if (TimeUtil.is24Hour(context)) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            flag = hour >= 8 && hour < 20;
        } else {
            int amPm = calendar.get(Calendar.AM_PM);
            int hour = calendar.get(Calendar.HOUR);
            if (amPm == Calendar.AM) {
                flag = hour >= 8 && hour < 12;
            } else {
                // Calendar.HOUR counts noon as 0, so PM hours 0 to 7 cover 12:00 to 19:59; 19:30
                // gives PM 7, which is day, and 20:15 gives PM 8, which is night.
                flag = hour >= 0 && hour < 8;
            }
        }
        return flag;
    }
}
