/*
 * Only onLayoutChildren is overridden. Scrolling, measuring and orientation behave exactly as in
 * LinearLayoutManager.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * A vertical LinearLayoutManager that survives the list changing under a running layout: the
 * "Inconsistency detected" IndexOutOfBoundsException is logged and the next layout pass redraws.
 */
public class CatchLinearLayoutManager extends LinearLayoutManager {

    public CatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CatchLinearLayoutManager", "layout while the data changed", e);
        }
    }
}
