/*
 * Called once per completed swipe, with a bridge carrying the side, position and button index.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import unnamed.SwipeMenuBridge;

/**
 * Told which menu button of which item was chosen.
 */
public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
