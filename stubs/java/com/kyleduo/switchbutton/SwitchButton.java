// Stand-in for the kyleduo SwitchButton widget (com.kyleduo.switchbutton, not served by any
// registry): a plain check switch, without the library's thumb animation.
package com.kyleduo.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch. setChecked is the animated change in the library, setCheckedImmediately the
 * one without animation; here both simply change the state.
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnCheckedChangeListener listener;

    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Changes the state without telling the listener.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
