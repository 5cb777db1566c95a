package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;

/**
 * getTuyaBlueMeshConfig() 的实现：配网由 BlueMeshActivator 一台台做
 */
public class TuyaBlueMeshConfig implements ITuyaBlueMeshConfig {

    private static final TuyaBlueMeshConfig INSTANCE = new TuyaBlueMeshConfig();

    public static TuyaBlueMeshConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return new BlueMeshActivator(builder);
    }

    /**
     * mesh Wi-Fi 网关的配网（BlueMeshWifiActivator）还不在构建里：每台设备都报失败，然后结束
     */
    @Override
    public ITuyaBlueMeshActivator newWifiActivator(final TuyaBlueMeshActivatorBuilder builder) {
        return new ITuyaBlueMeshActivator() {
            @Override
            public void startActivator() {
                ITuyaBlueMeshActivatorListener listener = builder.getTuyaBlueMeshActivatorListener();
                if (listener == null) {
                    return;
                }
                if (builder.getSearchDeviceBeans() != null) {
                    for (SearchDeviceBean bean : builder.getSearchDeviceBeans()) {
                        listener.onError(bean.getMacAdress(), "-1", "mesh Wi-Fi gateway pairing is not available");
                    }
                }
                listener.onFinish();
            }

            @Override
            public void stopActivator() {
            }
        };
    }
}
