/*
 * Gives out one shared factory for mesh activators: newActivator wraps the builder in a
 * BlueMeshActivator and newWifiActivator wraps it in a BlueMeshWifiActivator, and each call
 * creates a new activator.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;

/**
 * getTuyaBlueMeshConfig() 的实现：配网由 BlueMeshActivator 一台台做，mesh Wi-Fi 网关由 BlueMeshWifiActivator
 */
public class TuyaBlueMeshConfig implements ITuyaBlueMeshConfig {

    /**
     * Built once when the class loads, so getInstance always returns this same object.
     */
    private static final TuyaBlueMeshConfig INSTANCE = new TuyaBlueMeshConfig();

    public static TuyaBlueMeshConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return new BlueMeshActivator(builder);
    }

    @Override
    public ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder) {
        return new BlueMeshWifiActivator(builder);
    }
}
