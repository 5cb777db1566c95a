/*
 * A FrameLayout whose stage hooks are all empty, so a header subclass overrides only the stages of
 * a pull it reacts to, such as moving, releasing or refreshing.
 */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header a SwipeToLoadLayout shows above its target while pulling; the layout reports the
 * stages of a pull to it.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    /**
     * The one- and two-argument constructors chain down to the three-argument one with a null
     * attribute set and a 0 default style, so setup added there covers every way the view is made.
     */
    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A pull begins.
     */
    public void onPrepare() {
    }

    /**
     * The header moved to y pixels; complete once past the refresh distance.
     */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /**
     * The finger left.
     */
    public void onRelease() {
    }

    /**
     * Refreshing starts.
     */
    public void onRefresh() {
    }

    /**
     * Refreshing finished.
     */
    public void onComplete() {
    }

    /**
     * The header is back at rest.
     */
    public void onReset() {
    }
}
