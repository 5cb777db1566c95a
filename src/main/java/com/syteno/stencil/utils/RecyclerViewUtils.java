/*
 * Applies one of two list set-ups; both remove the item animator and differ only in the fixed-size
 * flag.
 */
package com.syteno.stencil.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Common set-up of the pages' lists.
 */
public class RecyclerViewUtils {

    /**
     * A list whose size does not follow its content, without change animations (rows are
     * refreshed in place).
     */
    public static void initRecycler(RecyclerView recyclerView) {
        // With a fixed size, adapter changes do not trigger a new layout of the RecyclerView
        // itself.
        recyclerView.setHasFixedSize(true);
        // Without an animator, changed rows are redrawn at once instead of fading.
        recyclerView.setItemAnimator(null);
    }

    /**
     * A list whose rows change height (e.g. rows with pictures), without change animations.
     */
    public static void initRecyclerWithoutFixed(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
    }
}
