/*
 * A plain subclass of the platform check box; both constructors just pass through to the platform
 * ones, so its behaviour is unchanged.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's check box (the platform one in the app's look).
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
