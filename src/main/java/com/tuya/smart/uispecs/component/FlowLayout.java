/*
 * Builds one child per adapter position by asking the adapter for each view. All children are
 * rebuilt from scratch whenever setAdapter is called or onDataChanged fires.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;

/**
 * Lays out the adapter's views in a row; a tap hands the item to the adapter's click listener.
 */
public class FlowLayout extends LinearLayout implements FlowAdapter.OnDataChangedListener {

    private FlowAdapter adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        // Builds the children at once; the adapter's notifyDataSetChanged reaches this layout only
        // if the layout was also passed to setOnAdapterDataChanged.
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        // Clearing first means a null adapter leaves the layout empty and a rebuild never
        // duplicates children.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
    }
}
