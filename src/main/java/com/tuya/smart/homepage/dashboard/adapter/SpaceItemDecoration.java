/*
 * Item decoration that adds a fixed gap, in pixels, to the right of every item, the last one
 * included. The other sides are left as they are passed in.
 */
package com.tuya.smart.homepage.dashboard.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a space (pixels) to the right of every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
