// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex.node.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces registered by name; a template text node with "font": name uses them.
 */
public class MistFontManager {

    private static final MistFontManager INSTANCE = new MistFontManager();

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static MistFontManager getInstance() {
        return INSTANCE;
    }

    public void setTypeface(String name, int style, Typeface typeface) {
        typefaces.put(name + "#" + style, typeface);
    }

    public Typeface getTypeface(String name, int style) {
        return typefaces.get(name + "#" + style);
    }
}
