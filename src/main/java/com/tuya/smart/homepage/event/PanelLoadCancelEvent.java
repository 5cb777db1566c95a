/*
 * Declares one callback, onEventMainThread, that receives a DataChangedEvent.
 */
package com.tuya.smart.homepage.event;

import unnamed.DataChangedEvent;

public interface PanelLoadCancelEvent {
    void onEventMainThread(DataChangedEvent event);
}
