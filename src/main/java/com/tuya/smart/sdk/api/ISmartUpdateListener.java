/*
 * A single no-argument hook, so a listener has to reload whatever it needs itself.
 */
package com.tuya.smart.sdk.api;

/**
 * 场景列表有变化
 */
public interface ISmartUpdateListener {

    void onSmartUpdateListener();
}
