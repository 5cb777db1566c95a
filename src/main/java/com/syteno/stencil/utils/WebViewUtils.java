/*
 * Checks for a downloaded web panel through TYRCTFileUtil's h5 directory; an empty ui or an unset
 * SDK application gives false.
 */
package com.syteno.stencil.utils;

import java.io.File;

/**
 * Web (H5) device panels kept under the panel directory (see TYRCTFileUtil).
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * True when the panel "id_version" has been downloaded.
     */
    public static boolean isH5UIExists(String ui) {
        File dir = TYRCTFileUtil.getPanelDir("h5", ui);
        return dir != null && dir.isDirectory();
    }
}
