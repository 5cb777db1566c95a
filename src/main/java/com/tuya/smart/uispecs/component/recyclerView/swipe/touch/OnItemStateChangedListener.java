/*
 * SwipeMenuRecyclerView forwards each touch-helper selection change here, after the helper's own
 * handling; on IDLE the holder is null.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Told when an item's touch state changes (ItemTouchHelper.ACTION_STATE_*; IDLE when a gesture ends).
 */
public interface OnItemStateChangedListener {
    void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
