/*
 * RecyclerView whose height is capped at two thirds of the screen height. The three-argument
 * constructor, which the other two chain into, computes the cap once from the display size, and
 * onMeasure passes it as an AT_MOST height spec in place of the parent's.
 */
package com.tuya.smart.homepage.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.WindowManager;

public class PHRecyclerView extends RecyclerView {

    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    private static final float DEFAULT_MAX_HEIGHT = 0;

    public PHRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        // For a display 1920 pixels tall the cap is 1280; if no WindowManager is available the
        // screen height is 0 and so is the cap.
        mMaxHeight = (2 / 3f) * getScreenHeight(getContext());
    }

    public PHRecyclerView(Context context) {

        this(context, null);
    }

    public PHRecyclerView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded; AT_MOST lets shorter content measure smaller, and
        // the cast drops any fraction of the cap.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((int) mMaxHeight, MeasureSpec.AT_MOST));
    }


    /**
     * 获取屏幕高度
     */
    private int getScreenHeight(Context context) {
        int screenHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            wm.getDefaultDisplay().getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }


}
