/*
 * Receives two empty menus; an empty menu disables the swipe that would reveal it.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

/**
 * Fills the left and right menus of an item of the given view type.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
