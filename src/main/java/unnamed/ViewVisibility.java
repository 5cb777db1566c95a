/*
 * Visibility helpers that accept null. show and hide do the work, and the four set... methods are
 * aliases of them.
 */
package unnamed;

import android.view.View;

/**
 * Shows or hides a view (GONE); a null view is ignored.
 */
public final class ViewVisibility {

    private ViewVisibility() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // Uses GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
            view.setVisibility(View.GONE);
        }
    }

    public static void setGone(View view) {
        hide(view);
    }

    public static void setVisible(View view) {
        show(view);
    }

    public static void setViewGone(View view) {
        hide(view);
    }

    public static void setViewVisible(View view) {
        show(view);
    }
}
