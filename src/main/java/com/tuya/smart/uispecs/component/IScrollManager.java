/*
 * Asked on every touch event the pager sees; false keeps the current page.
 */
package com.tuya.smart.uispecs.component;

/**
 * Decides for a ScrollViewPager whether a horizontal swipe may turn its page.
 */
public interface IScrollManager {

    boolean canScroll();
}
