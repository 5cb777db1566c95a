/*
 * Converts dp to px using the display density, rounded with Math.round, and the other three
 * methods are aliases of dp2px. For example, 10dp at density 2.75 is 27.5, which rounds to 28px.
 */
package unnamed;

import android.content.Context;

public class DensityUtil3 {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }
}
