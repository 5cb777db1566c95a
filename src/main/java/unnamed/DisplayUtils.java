/*
 * Screen and dialog helpers: the screen width in pixels, and a dialog anchored at the bottom,
 * built around a view and theme supplied by the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog placement helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A dialog of the given theme holding the view as a full-width panel at the bottom.
     */
    public static Dialog createBottomDialog(Activity activity, View rootView, int theme) {
        Dialog dialog = new Dialog(activity, theme);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        // Gravity and size are set on the window after the content view; if there is no window,
        // the dialog keeps its theme's defaults.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
