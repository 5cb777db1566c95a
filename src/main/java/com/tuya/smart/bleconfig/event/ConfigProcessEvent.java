/*
 * Callback for pairing-progress events that BleConfigServiceImpl posts on the SDK event bus.
 */
package com.tuya.smart.bleconfig.event;

import unnamed.ConfigProcessEventModel;

/**
 * Hears how pairing a BLE device went (BleConfigService.sendConfigProcess).
 */
public interface ConfigProcessEvent {

    void onEvent(ConfigProcessEventModel event);
}
