/*
 * Puts a gap of at least one pixel under each row but the last, sized from the screen density.
 */
package com.tuya.smart.personal.base.utils;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of one dp under every row of a list but the last.
 */
public class TuyaItemDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView.Adapter mAdapter;
    private final int mGap;

    public TuyaItemDecoration(RecyclerView recyclerView, LinearLayoutManager layoutManager, RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // The gap is the density rounded down, never below 1px: a density of 2.75 gives 2px, and
        // 0.75 gives 1px.
        mGap = Math.max(1, (int) recyclerView.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) and the last row both get no gap.
        outRect.set(0, 0, 0, position >= 0 && position < mAdapter.getItemCount() - 1 ? mGap : 0);
    }
}
