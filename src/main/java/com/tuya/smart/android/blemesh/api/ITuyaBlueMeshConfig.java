package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;

/**
 * mesh 配网的入口（TuyaHomeSdk.getTuyaBlueMeshConfig()）
 */
public interface ITuyaBlueMeshConfig {

    /**
     * 把扫描到的出厂设备加入 builder 的 mesh
     */
    ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder);
}
