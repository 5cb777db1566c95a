/*
 * Declares one callback, onEventMainThread, that receives a FamilyLocationChangeEvent.
 */
package com.tuya.smart.homepage.event;

import unnamed.FamilyLocationChangeEvent;

public interface ChangeFaimilyLocationSuccessEvent {
    void onEventMainThread(FamilyLocationChangeEvent event);
}
