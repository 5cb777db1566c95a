/*
 * Reads the system-wide brightness setting, and overrides brightness for a single activity's
 * window only.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightnessHelper {

    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            // Any failure, such as a missing setting, returns 0.
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    public static void setScreenBrightness(Context context, int brightness) {
        // The context must be an Activity, because the cast is how its window is reached.
        Activity activity = (Activity) context;

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        if (brightness < 1) {
            brightness = 1;
        }
        if (brightness > 255) {
            brightness = 255;
        }
        // Input is clamped to 1..255 and scaled to 0..1, so 0 becomes 1, about 0.0039, and 128
        // becomes about 0.502.
        lp.screenBrightness = brightness * (1f / 255);
        activity.getWindow().setAttributes(lp);
    }
}
