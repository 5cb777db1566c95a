/*
 * Callback contract for pages that go back to the Wi-Fi chooser when a ConfigModeChangeEvent
 * arrives.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ConfigModeChangeEvent;

/**
 * Pages that go back to the Wi-Fi chooser of another mode.
 */
public interface WifiChoosePageEvent {
    void onEvent(ConfigModeChangeEvent event);
}
