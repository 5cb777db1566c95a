/*
 * Subclasses supply convertView to bind the inflated layout. The chained setters configure layout
 * id, dim, gravity and outside-tap cancel, and they must run before the dialog is shown, because
 * onCreateView and onStart read them at that point.
 */
package com.tuya.smart.camera.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of a layout, placed by gravity, with the window's dim and outside-cancel set.
 */
public abstract class BaseDialog extends DialogFragment {
    private int mLayoutId;
    private float mDimAmount = 0.5f;
    private int mGravity;
    private boolean mOutCancel = true;

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates against the container without attaching, since DialogFragment places the view
        // in its dialog itself; the layout id must already be set.
        View view = inflater.inflate(mLayoutId, container, false);
        // Binding runs before the view is returned, so listeners are in place when the view first
        // shows.
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the fragment is not shown as a dialog there is no dialog and no window to style.
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(mOutCancel);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = mDimAmount;
            // Gravity 0 keeps the window's default placement.
            if (mGravity != 0) {
                params.gravity = mGravity;
            }
            window.setAttributes(params);
        }
    }

    /**
     * Returns BaseDialog, so in a chain any subclass-only setter has to come first.
     */
    public BaseDialog setLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public BaseDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public BaseDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }
}
