/*
 * Declares one callback, onEventMainThread, that receives a DashBoardUpdateEvent.
 */
package com.tuya.smart.homepage.dashboard.event;

import unnamed.DashBoardUpdateEvent;

public interface UpdateEvent {
    void onEventMainThread(DashBoardUpdateEvent event);
}
