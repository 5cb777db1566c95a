/*
 * Each override calls the parent setter and returns this as the builder type, so a chain started
 * here keeps that type after any setter. setBackground is another name for setBackgroundColor.
 */
package unnamed;

import android.content.Context;

/**
 * A swipe-menu button whose setters chain as the builder type.
 */
public class SwipeMenuItemBuilder extends SwipeMenuItem {

    public SwipeMenuItemBuilder(Context context) {
        super(context);
    }

    public SwipeMenuItemBuilder setBackground(int color) {
        setBackgroundColor(color);
        return this;
    }

    @Override
    public SwipeMenuItemBuilder setText(int resId) {
        super.setText(resId);
        return this;
    }

    @Override
    public SwipeMenuItemBuilder setTextColor(int color) {
        super.setTextColor(color);
        return this;
    }

    @Override
    public SwipeMenuItemBuilder setWidth(int width) {
        super.setWidth(width);
        return this;
    }

    @Override
    public SwipeMenuItemBuilder setHeight(int height) {
        super.setHeight(height);
        return this;
    }
}
