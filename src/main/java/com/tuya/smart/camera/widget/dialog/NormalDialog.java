/*
 * Lets a caller bind a dialog's views with a listener object instead of a subclass.
 */
package com.tuya.smart.camera.widget.dialog;

/**
 * A dialog whose views its ViewConvertListener binds.
 */
public class NormalDialog extends BaseDialog {
    private ViewConvertListener mListener;

    /**
     * Returns NormalDialog, while BaseDialog's setters return BaseDialog, so set the listener
     * first in a chain.
     */
    public NormalDialog setmViewConvertListener(ViewConvertListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // With no listener, the inflated layout is shown unbound.
        if (mListener != null) {
            mListener.convertView(holder, dialog);
        }
    }
}
