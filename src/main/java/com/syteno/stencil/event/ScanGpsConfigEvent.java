/*
 * Receives the ScanGpsConfigEventModel EventSender.sendScanGpsConfig builds from the scanned uuid.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanGpsConfigEventModel;

/**
 * 扫码得到配网 uuid 的订阅接口
 */
public interface ScanGpsConfigEvent {

    void onEvent(ScanGpsConfigEventModel event);
}
