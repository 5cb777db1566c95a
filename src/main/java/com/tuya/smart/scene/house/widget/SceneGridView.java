/*
 * Measures the grid at its full content height, so all rows show inside a scrolling parent.
 */
package com.tuya.smart.scene.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表项里的网格：按全部内容的高度测量，不自己滚动
 */
public class SceneGridView extends GridView {

    public SceneGridView(Context context) {
        super(context);
    }

    public SceneGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size field of a MeasureSpec has 30 bits, so MAX_VALUE >> 2 is the largest value that
        // fits; AT_MOST then lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
