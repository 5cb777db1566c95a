/*
 * A ListView that measures itself to the full height of its rows, so that an enclosing scroll view
 * does all the scrolling.
 */
package com.tuya.smart.tuyaconfig.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view inside a scroll view: it shows all its rows and leaves scrolling to the parent.
 */
public class NoConflictListView extends ListView {

    public NoConflictListView(Context context) {
        super(context);
    }

    public NoConflictListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets ListView sum every row's height; MAX_VALUE is shifted
        // right by 2 because a spec's top two bits hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
