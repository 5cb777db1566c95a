/*
 * Bridges registry broadcasts to one device's IDevListener. The constructor registers for
 * DpUpdateModel and DeviceEventModel, and every broadcast is filtered by devId. unregister must be
 * called to stop delivery and drop this monitor from the registry.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IDevListener;

/**
 * 收设备的数据点和设备变化推送，只把 devId 相同的交给 IDevListener
 */
public class DeviceMonitor implements DeviceMqttListener {

    private final String devId;
    private final IDevListener listener;

    DeviceMonitor(String devId, IDevListener listener) {
        // Rejected up front because onResult calls the listener without a null check.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.devId = devId;
        this.listener = listener;
        MqttListenerRegistry.getInstance().registerDeviceMqttListener(DpUpdateModel.class, this);
        MqttListenerRegistry.getInstance().registerDeviceMqttListener(DeviceEventModel.class, this);
    }

    public void unregister() {
        MqttListenerRegistry.getInstance().unRegisterDeviceMqttListener(DpUpdateModel.class, this);
        MqttListenerRegistry.getInstance().unRegisterDeviceMqttListener(DeviceEventModel.class, this);
    }

    @Override
    public void onResult(Object bean) {
        if (bean instanceof DpUpdateModel) {
            DpUpdateModel model = (DpUpdateModel) bean;
            // devId.equals also rejects group updates, whose devId is null.
            if (devId.equals(model.getDevId())) {
                listener.onDpUpdate(devId, model.getDps());
            }
        } else if (bean instanceof DeviceEventModel) {
            DeviceEventModel model = (DeviceEventModel) bean;
            if (!devId.equals(model.getDevId())) {
                return;
            }
            if (model.getType() == DeviceEventModel.TYPE_REMOVED) {
                listener.onRemoved(devId);
            } else if (model.getType() == DeviceEventModel.TYPE_INFO_UPDATE) {
                listener.onDevInfoUpdate(devId);
            }
        }
    }
}
