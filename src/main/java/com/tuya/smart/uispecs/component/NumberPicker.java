/*
 * The platform NumberPicker with one added switch that blocks focus on its inner text field.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The platform number picker whose value can only be scrolled to, not typed.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Turns off the keyboard input of the value.
     */
    public void disableInput() {
        // Blocking descendant focus stops the inner edit text from taking focus, so no keyboard
        // appears and the value changes only by scrolling.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
