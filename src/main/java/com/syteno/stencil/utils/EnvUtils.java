/*
 * Tells whether a downloaded icon font is present, and turns icon names into the glyph text drawn
 * with that font.
 */
package com.syteno.stencil.utils;

import android.text.TextUtils;

/**
 * The icon font the home list draws data-point icons with.
 */
public final class EnvUtils {

    private EnvUtils() {
    }

    /**
     * The app ships its icon font in assets (fonts/iconfont.ttf); a downloaded one is used only
     * once it exists.
     */
    public static boolean needUseDownloadIconFont() {
        return !TextUtils.isEmpty(TYRCTFileUtil.getFontsFileName());
    }

    /**
     * The glyph of an icon font name given as a code point in hex ("e6a1" or "&#xe6a1;"), or the
     * name itself when it is not one.
     */
    public static String getIconFontContent(String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return "";
        }
        String hex = iconName.trim();
        // For "&#xe6a1;" the substring leaves "e6a1", which parses to 0xE6A1.
        if (hex.startsWith("&#x") && hex.endsWith(";")) {
            hex = hex.substring(3, hex.length() - 1);
        }
        try {
            return new String(Character.toChars(Integer.parseInt(hex, 16)));
        } catch (IllegalArgumentException e) {
            return iconName;
        }
    }
}
