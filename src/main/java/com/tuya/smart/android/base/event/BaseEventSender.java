/*
 * Gives subclasses one static send that posts any object on the SDK event bus.
 */
package com.tuya.smart.android.base.event;

import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * 事件发送基类：子类把状态变化包成事件对象，经 SDK 的事件总线发出
 */
public class BaseEventSender {

    protected static void send(Object event) {
        // Delivered to subscribers registered for the event's type.
        TuyaSmartSdk.getEventBus().post(event);
    }
}
