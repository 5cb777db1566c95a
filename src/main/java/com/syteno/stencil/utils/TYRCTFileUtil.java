/*
 * Builds and checks the paths of downloaded panels, translations and the icon font, and removes
 * old panel versions. Every path starts from root() or from the deletable cache. root() is null
 * until TuyaSdk has its application, and then the methods return null, "" or false, or do nothing.
 * Panel directories are named "<id>_<version>", and removeOtherVersions deletes siblings by that
 * id prefix.
 */
package com.syteno.stencil.utils;

import android.text.TextUtils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/**
 * Files of the downloaded device panels, translations and icon font, under the app's files
 * directory: panels/rn/<id>_<version>, i18n/<productId>_<time>, fonts/iconfont.ttf; web (H5) panels
 * under the deletable cache directory: h5/<id>_<version>.
 */
public final class TYRCTFileUtil {

    private TYRCTFileUtil() {
    }

    private static File root() {
        // Null while the SDK has no application; every caller checks for it.
        return TuyaSdk.getApplication() == null ? null : TuyaSdk.getApplication().getFilesDir();
    }

    public static File getPanelDir(String kind, String ui) {
        File dir = kindDir(kind);
        // An empty ui gives null rather than the kind directory itself.
        return dir == null || TextUtils.isEmpty(ui) ? null : new File(dir, ui);
    }

    /**
     * RN panels under files/panels/rn; web (H5) panels under the deletable cache's h5 directory,
     * where PanelLauncher opens their index.html.
     */
    private static File kindDir(String kind) {
        File root = root();
        if (root == null) {
            return null;
        }
        // Any kind other than "h5" maps to files/panels/<kind>, so "rn" gives files/panels/rn.
        return "h5".equals(kind) ? new File(StorageUtil.getTuyaDeletableCacheDirectory(), "h5") : new File(root, "panels/" + kind);
    }

    /**
     * The downloaded icon font, or "" when there is none.
     */
    public static String getFontsFileName() {
        File font = getFontsFile();
        return font != null && font.exists() ? font.getAbsolutePath() : "";
    }

    /**
     * Where a downloaded icon font is kept, or null before the app has started.
     */
    public static File getFontsFile() {
        File root = root();
        return root == null ? null : new File(root, "fonts/iconfont.ttf");
    }

    /**
     * Makes sure the RN panel directory exists before a panel of id is looked up or downloaded.
     */
    public static void checkRNsUI(String id) {
        File root = root();
        if (root != null) {
            // mkdirs also creates files/panels and does nothing when the directory already exists.
            new File(root, "panels/rn").mkdirs();
        }
    }

    /**
     * Drops the other downloaded versions of the panel "id_version".
     */
    public static void checkTheUi(String ui, boolean isRn) {
        if (TextUtils.isEmpty(ui) || !ui.contains("_")) {
            return;
        }
        // The id ends at the first '_': for "abc_1.0.2" every other directory whose name starts
        // with "abc_" is deleted.
        removeOtherVersions(isRn ? "rn" : "h5", ui.substring(0, ui.indexOf('_')), ui);
    }

    public static boolean isRNUIExists(String id, String version, String appRnVersion) {
        File dir = getPanelDir("rn", id + "_" + version);
        return dir != null && dir.isDirectory();
    }

    public static boolean isI18nExists(String productId, long i18nTime) {
        File root = root();
        return root != null && new File(root, "i18n/" + productId + "_" + i18nTime).exists();
    }

    private static void removeOtherVersions(String kind, String id, String keep) {
        File dir = kindDir(kind);
        File[] panels = dir == null ? null : dir.listFiles();
        if (panels == null) {
            return;
        }
        for (File panel : panels) {
            String name = panel.getName();
            // Only directories other than keep are deleted; plain files with the same prefix stay.
            if (name.startsWith(id + "_") && !name.equals(keep) && panel.isDirectory()) {
                deletePanel(panel);
            }
        }
    }

    /** Deletes a panel's directory (its files lie directly in it). */
    public static void deletePanel(File panel) {
        // File.delete fails on a non-empty directory, so the children go first. A child that is
        // itself a non-empty directory survives, and then the panel directory does too.
        File[] files = panel.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        panel.delete();
    }

    /** Directory of an RN panel "id_version". */
    public static String generateRNFileDirName(String id, String version, String appRnVersion) {
        File dir = getPanelDir("rn", id + "_" + version);
        // For "abc" and "1.0" this gives .../files/panels/rn/abc_1.0, or "" when there is no root.
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
