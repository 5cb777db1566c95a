/*
 * Subclasses implement convertView, which NormalDialog calls each time its view is created.
 */
package com.tuya.smart.camera.widget.dialog;

/**
 * Binds a dialog's views once its layout is inflated.
 */
public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseDialog dialog);
}
