/*
 * Wraps an inflated layout, finds each view by id once and caches it in a SparseArray, and
 * provides helpers that attach click and pan/tilt listeners by id.
 */
package com.tuya.smart.camera.widget.dialog;

import android.util.SparseArray;
import android.view.View;

import com.tuya.smart.camera.widget.PTZControlView;

/**
 * The views of a dialog's layout by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the layout stores null, which reads as not cached, so the search
        // repeats on every call and null is returned.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Because the cast is unchecked, a wrong type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setOnPTZListener(int viewId, PTZControlView.OnPTZTouchLisenter listener) {
        // The id must name a PTZControlView.
        PTZControlView view = getView(viewId);
        view.setOnPTZTouchListener(listener);
    }
}
