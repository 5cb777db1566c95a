/*
 * Declares one callback, onEventMainThread, that receives a TabChangedEvent.
 */
package com.tuya.smart.homepage.event;

import unnamed.TabChangedEvent;

public interface CreateFamilySuccessEvent {
    void onEventMainThread(TabChangedEvent event);
}
