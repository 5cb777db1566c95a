/*
 * Callback that is handed a ZigbeeGwListEvent by its caller.
 */
package com.tuya.smart.tuyaconfig.base.event;

import unnamed.ZigbeeGwListEvent;

public interface ScanZigbeeGWEvent {
    void onEvent(ZigbeeGwListEvent event);
}
