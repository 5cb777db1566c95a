/*
 * Lines up a left arrow, a title and a right arrow in a row. showTitleView hides the arrows to
 * show only a name, and showAllView shows them for playback. The page handles arrow taps through
 * the listeners it sets and changes the text with setTitleView.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The camera panel's title: the camera's name, or in playback the day with arrows to the day
 * before and after.
 */
public class ToolBarTitleView extends LinearLayout {
    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLeft = new TextView(context);
        mLeft.setText("<");
        mTitle = new TextView(context);
        mRight = new TextView(context);
        mRight.setText(">");
        addView(mLeft);
        addView(mTitle);
        addView(mRight);
        // Starts in title-only mode, so the arrows stay hidden until playback asks for them.
        showTitleView();
    }

    public void setTitleView(String title) {
        mTitle.setText(title);
    }

    public void showTitleView() {
        mLeft.setVisibility(GONE);
        mRight.setVisibility(GONE);
    }

    public void showAllView() {
        mLeft.setVisibility(VISIBLE);
        mRight.setVisibility(VISIBLE);
    }

    public void setOnLeftArrowClickListener(View.OnClickListener listener) {
        // Listeners stay attached while the arrows are hidden; hidden views simply receive no
        // taps.
        mLeft.setOnClickListener(listener);
    }

    public void setOnRightArrowClickListener(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
