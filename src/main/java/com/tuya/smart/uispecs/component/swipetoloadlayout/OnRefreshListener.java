/*
 * Gives a pull-to-refresh layout's owner a single callback that tells it to start loading.
 */
package com.tuya.smart.uispecs.component.swipetoloadlayout;

/**
 * Called when the user pulled a SwipeToLoadLayout far enough to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
