/*
 * Declares the onEvent method through which a subscriber receives network status changes.
 */
package com.tuya.smart.android.base.event;

/**
 * 网络连通状态变化的订阅接口
 */
public interface NetWorkStatusEvent {

    void onEvent(NetWorkStatusEventModel eventModel);
}
