/*
 * Lifecycle of one activation run: start, stop, and onDestroy.
 */
package com.tuya.smart.sdk.api;

/**
 * 一次配网
 */
public interface ITuyaActivator {

    void start();

    void stop();

    void onDestroy();
}
