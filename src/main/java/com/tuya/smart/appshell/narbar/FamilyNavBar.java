/*
 * Lays tab views out side by side at equal width and toggles the selected state of the selectable
 * views by page index. init() replaces both the children and the selectable subset. Click
 * listeners and selection act only on what init() installed, so they must come after it.
 */
package com.tuya.smart.appshell.narbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar of the multi-page shell: one view a tab, the selected one marked selected.
 * onItem and offItem take a page index, which counts only the selectable tab views.
 */
public class FamilyNavBar extends LinearLayout {
    private final List<View> selectableViews = new ArrayList<>();

    public FamilyNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void init(List<View> tabViews, List<View> selectable) {
        removeAllViews();
        selectableViews.clear();
        selectableViews.addAll(selectable);
        for (View view : tabViews) {
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Reaches only the current children, so call it again after every init().
     */
    public void setNavOnClickListener(OnClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(listener);
        }
    }

    /**
     * The animation flag is unused, out-of-range indices are ignored, and other views stay
     * selected until offItem() clears them.
     */
    public void onItem(int index, boolean animation) {
        if (index >= 0 && index < selectableViews.size()) {
            selectableViews.get(index).setSelected(true);
        }
    }

    public void offItem(int index) {
        if (index >= 0 && index < selectableViews.size()) {
            selectableViews.get(index).setSelected(false);
        }
    }

    public void setTabBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
