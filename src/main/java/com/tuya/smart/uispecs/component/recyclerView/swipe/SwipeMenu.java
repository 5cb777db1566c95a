/*
 * An ordered, growable list of buttons. getMenuItems returns the live list, and position 0 is the
 * button a swipe chooses.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import java.util.ArrayList;
import java.util.List;

import unnamed.SwipeMenuItem;

/**
 * The buttons on one side of an item, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
