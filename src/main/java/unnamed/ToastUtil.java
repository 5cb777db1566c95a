/*
 * Every short-toast method, whatever its name, ends in showToast(Context, String), which records
 * the toast in the static slot lastToast; cancelToast and release empty that slot. Resource ids
 * are turned into text first, so an empty string resource also shows nothing.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * One slot shared by all callers: each showToast replaces it, so only the most recent short
     * toast can be cancelled.
     */
    private static Toast lastToast;

    /**
     * Hides the last short toast shown through showToast, if it is still up.
     */
    public static void cancelToast() {
        if (lastToast != null) {
            lastToast.cancel();
            // Cleared so that a second cancel does nothing.
            lastToast = null;
        }
    }

    /**
     * A closing page lets go of the last toast.
     */
    public static void release() {
        cancelToast();
    }

    /**
     * An empty text shows nothing.
     */
    public static void showToast(Context context, String text) {
        // TextUtils.isEmpty is also true for null; then lastToast keeps its previous toast.
        if (!TextUtils.isEmpty(text)) {
            lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            lastToast.show();
        }
    }

    public static void showErrorToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showSimpleToast(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showLong(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            // Not kept in lastToast, so cancelToast never hides a long toast.
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showTip(Context context, String text) {
        showToast(context, text);
    }

    public static void shortToast(Context context, String text) {
        showToast(context, text);
    }

    public static void shortToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showShortToast(Context context, int resId) {
        showToast(context, resId);
    }

    /**
     * A notice: shown like any short toast.
     */
    public static void showNotice(Context context, String text) {
        showToast(context, text);
    }

    public static void showNotice(Context context, int resId) {
        showToast(context, resId);
    }
}
