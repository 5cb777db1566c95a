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
     * 把扫描到的出厂 mesh Wi-Fi 网关加入 builder 的 mesh，再经 mesh 给它 Wi-Fi 和配网 token，让它上云
     */
    ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder);
}
