/*
 * Converts between dp and px using the display density, adding 0.5 before the int cast. For
 * example, 10dp at density 2.75 is 27.5 + 0.5, which gives 28px.
 */
package unnamed;

import android.content.Context;

/**
 * dp / px conversions with the display's density.
 */
public final class DensityUtil2 {

    private DensityUtil2() {
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthDp(Context context) {
        // Example: a screen 1080px wide at density 2.75 gives 393dp.
        return px2dp(context, context.getResources().getDisplayMetrics().widthPixels);
    }
}
