/*
 * Forwards to TuyaSdk for the Application and the event bus, so both return whatever TuyaSdk
 * holds.
 */
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

import de.greenrobot.event.EventBus;

/**
 * SDK 基础层的入口，和 TuyaSdk 共用同一个 Application 和事件总线
 */
public class TuyaSmartSdk {

    /**
     * Private, so the class is never instantiated.
     */
    private TuyaSmartSdk() {
    }

    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }

    public static EventBus getEventBus() {
        return TuyaSdk.getEventBus();
    }
}
