/*
 * Loads the iconfont.ttf asset into a Typeface on first use and keeps it in a static field, so
 * later calls ignore their Context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class IconFont {

    private static Typeface iconTypeface = null;

    public static Typeface getIconTypeface(Context ctx) {
        if (iconTypeface==null)
            iconTypeface = Typeface.createFromAsset(ctx.getAssets(), "font/iconfont.ttf");

        return iconTypeface;
    }

}
