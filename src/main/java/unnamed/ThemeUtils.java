/*
 * Converts dp to pixels and reads color attributes from a Context's theme, falling back to a
 * default the caller gives. The getControl* methods use the platform attribute on API 21 and up
 * and the library attribute below that. They resolve it through resolveAttrValue, which reuses one
 * static TypedValue.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tuya.smart.uispecs.R;

public class ThemeUtils {

    private static TypedValue tempValue;

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 is 4.5, and 5.0
        // truncates to 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics) + 0.5f);
    }

    private static int resolveAttrValue(Context context, int attr, int defaultValue) {
        // Created on first use and overwritten by every lookup.
        if (tempValue == null) {
            tempValue = new TypedValue();
        }
        // Any exception during the lookup leaves the default in place.
        try {
            Resources.Theme theme = context.getTheme();
            if (theme != null && theme.resolveAttribute(attr, tempValue, true)) {
                // Inline int values, such as color literals, are returned directly. A string-typed
                // value is loaded as a color through its resourceId.
                if (tempValue.type >= TypedValue.TYPE_FIRST_INT &&
                        tempValue.type <= TypedValue.TYPE_LAST_INT) {
                    defaultValue = tempValue.data;
                } else if (tempValue.type == TypedValue.TYPE_STRING) {
                    defaultValue = context.getResources().getColor(tempValue.resourceId);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return defaultValue;
    }

    @TargetApi(21)
    public static int getControlNormalColor(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= 21
                ? resolveAttrValue(context, android.R.attr.colorControlNormal, defaultColor)
                : resolveAttrValue(context, R.attr.colorControlNormal, defaultColor);
    }

    @TargetApi(21)
    public static int getControlActivatedColor(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= 21
                ? resolveAttrValue(context, android.R.attr.colorControlActivated, defaultColor)
                : resolveAttrValue(context, R.attr.colorControlActivated, defaultColor);
    }

    @TargetApi(21)
    public static int getControlHighlightColor(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= 21
                ? resolveAttrValue(context, android.R.attr.colorControlHighlight, defaultColor)
                : resolveAttrValue(context, R.attr.colorControlHighlight, defaultColor);
    }

    /**
     * TypedArray.getType exists only from API 21, so older versions read the type from peekValue
     * and report a missing value as TYPE_NULL.
     */
    public static int getAttrType(TypedArray array, int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return array.getType(index);
        } else {
            TypedValue value = array.peekValue(index);
            return value == null ? TypedValue.TYPE_NULL : value.type;
        }
    }
}
