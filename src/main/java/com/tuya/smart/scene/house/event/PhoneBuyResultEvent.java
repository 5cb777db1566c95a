/*
 * Callback contract with one onEvent method that receives a SuccessEvent.
 */
package com.tuya.smart.scene.house.event;

import unnamed.SuccessEvent;

public interface PhoneBuyResultEvent {
    void onEvent(SuccessEvent event);
}
