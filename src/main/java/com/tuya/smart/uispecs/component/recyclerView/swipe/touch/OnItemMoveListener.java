/*
 * Drag callbacks. SwipeMenuRecyclerView allows vertical dragging only once one of these is set,
 * and calls onItemMove each time a dragged item passes over another.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Told when the user drags an item of a SwipeMenuRecyclerView onto another one's place.
 */
public interface OnItemMoveListener {

    /**
     * true when the move was taken (the listener moved the data and told the adapter).
     */
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);

    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
