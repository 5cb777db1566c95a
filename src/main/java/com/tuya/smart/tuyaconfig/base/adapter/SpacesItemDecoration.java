/*
 * Adds a fixed gap of space pixels below every row of a RecyclerView, the last row included. The
 * left, top and right offsets stay at zero, so rows sit directly side by side above the gap.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space (px) under every row.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
