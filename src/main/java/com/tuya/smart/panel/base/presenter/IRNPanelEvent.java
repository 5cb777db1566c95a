/*
 * Sends native events to the RN panel. A context must be set before the send methods can reach JS.
 */
package com.tuya.smart.panel.base.presenter;

import com.facebook.react.bridge.ReactContext;

/**
 * 原生到 RN 面板的事件出口
 */
public interface IRNPanelEvent {

    void setReactContext(ReactContext reactContext);

    void sendDpDataChange(String dpStr);

    void sendDeviceChanged();

    void sendDeviceStateChange(boolean state);
}
