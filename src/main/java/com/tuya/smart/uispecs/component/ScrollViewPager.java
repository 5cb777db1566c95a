/*
 * A ViewPager that checks canScroll before each intercept and touch event. While it is locked, or
 * while the scroll manager says no, it neither intercepts nor handles touches, so children keep
 * them and swipes do not turn pages.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping its IScrollManager can switch off.
 */
public class ScrollViewPager extends ViewPager {

    private IScrollManager scrollManager;
    private boolean locked;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIScrollManager(IScrollManager manager) {
        scrollManager = manager;
    }

    /**
     * A locked pager takes no swipes.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private boolean canScroll() {
        // With no manager only the lock decides; unlocked with a manager that returns false still
        // blocks.
        return !locked && (scrollManager == null || scrollManager.canScroll());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, the short-circuit skips the pager's own handling entirely.
        return canScroll() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll() && super.onTouchEvent(ev);
    }
}
