/*
 * Reads the resources' display metrics on each call; dipToPx rounds to the nearest pixel.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPx(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds: 15 dip at density 1.5 is 22.5, which gives 23.
        return (int) (dip * metrics.density + 0.5f);
    }
}
