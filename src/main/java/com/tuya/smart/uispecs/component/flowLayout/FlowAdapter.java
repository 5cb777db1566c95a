/*
 * Base adapter for FlowLayout. Subclasses supply the count, views and items, and call
 * notifyDataSetChanged after changing data; that forwards to the one registered data-changed
 * listener.
 */
package com.tuya.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a FlowLayout: a count, a view per position and a tag handed to the click listener.
 */
public abstract class FlowAdapter {

    public interface OnSceneItemClickListener {
        void onItemClick(View view, Object tag);
    }

    /** Told when the data changed so the layout rebuilds its children. */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Protected so that subclasses can wire it into the views they build; it receives the view and
     * the item's tag.
     */
    protected OnSceneItemClickListener itemClickListener;
    /**
     * A single slot: a later registration replaces the earlier one, and with none
     * notifyDataSetChanged does nothing.
     */
    private OnDataChangedListener dataChangedListener;

    public void setOnItemClickListener(OnSceneItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnAdapterDataChanged(OnDataChangedListener listener) {
        this.dataChangedListener = listener;
    }

    public void notifyDataSetChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup parent);

    public abstract Object getItem(int position);
}
