/*
 * Runner for one pairing mode, driven by start, cancel and onDestroy.
 */
package com.tuya.smart.home.sdk.api.config;

/**
 * 一种配网方式的执行体
 */
public interface IConfig {

    void start();

    void cancel();

    void onDestroy();
}
