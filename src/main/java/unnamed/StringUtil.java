/*
 * format passes args to Context.getString, which fills them into the resource's format specifiers.
 */
package unnamed;

import android.content.Context;

/**
 * String resource formatting.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
