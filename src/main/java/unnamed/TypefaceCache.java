/*
 * Returns a Typeface for a family name. A name starting with "asset:" loads that asset file once
 * and caches it under the full name. Any other name goes to Typeface.create with the style.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * <b>Description:</b> 字体工具类
 */

public class TypefaceCache {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(Context context, String familyName, int style) {
        Typeface typeface;
        // style is ignored for asset fonts. A failed load returns Typeface.DEFAULT without
        // caching, so the next call tries again.
        if (familyName != null && familyName.startsWith("asset:")) {
            // Locking the map keeps concurrent callers from loading the same asset twice.
            synchronized (typefaceCache) {
                try {
                    if (!typefaceCache.containsKey(familyName)) {
                        typeface = Typeface.createFromAsset(context.getAssets(), familyName.substring("asset:".length()));
                        typefaceCache.put(familyName, typeface);
                    } else {
                        typeface = typefaceCache.get(familyName);
                    }
                } catch (Exception e) {
                    return Typeface.DEFAULT;
                }
            }
        } else {
            typeface = Typeface.create(familyName, style);
        }

        return typeface;
    }
}
