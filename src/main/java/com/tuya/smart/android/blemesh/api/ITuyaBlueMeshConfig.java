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

    /**
     * 把扫描到的 mesh Wi-Fi 网关加入 builder 的 mesh，并让它连上 builder 里的 Wi-Fi
     */
    ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder);
}
