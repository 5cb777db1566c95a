/*
 * Converts dp to pixels with the system density. For example, 10 dp at density 2.0 is 20 px.
 */
package com.tuya.smart.camera.utils;

import android.content.res.Resources;

public class DensityUtil {
    public static float dip2px(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }
}
