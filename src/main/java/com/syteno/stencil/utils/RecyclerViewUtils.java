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
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
    }
}
