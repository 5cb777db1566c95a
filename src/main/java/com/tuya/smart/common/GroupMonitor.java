/*
 * Forwards MQTT group events for one group id to an IGroupListener. The constructor subscribes
 * this object to GroupModel and DpUpdateModel messages through MqttListenerRegistry, and onResult
 * routes each message by its type. Only messages whose group id matches are passed on. unregister
 * must be called to stop delivery, since the registry keeps this object.
 */
package com.tuya.smart.common;

import com.tuya.smart.sdk.api.IGroupListener;

public class GroupMonitor implements DeviceMqttListener {

    private static final String TAG = "TuyaGroupMonitorManager";
    private final long groupId;
    private final IGroupListener listener;

    GroupMonitor(long groupId, IGroupListener listener) {
        // A null listener is rejected before any registration happens.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        this.groupId = groupId;
        MqttListenerRegistry.getInstance().registerDeviceMqttListener(GroupModel.class, this);
        MqttListenerRegistry.getInstance().registerDeviceMqttListener(DpUpdateModel.class, this);
        this.listener = listener;
    }

    public void unregister() {
        MqttListenerRegistry.getInstance().unRegisterDeviceMqttListener(GroupModel.class, this);
        MqttListenerRegistry.getInstance().unRegisterDeviceMqttListener(DpUpdateModel.class, this);
    }

    /**
     * Types other than 0 and 2 are ignored.
     */
    private void handleGroupModel(GroupModel model) {
        // type 0: group removed, type 2: group info updated
        if (model.getType() == 0) {
            if (listener != null && model.getGroupId() == groupId)
                listener.onGroupRemoved(model.getGroupId());
        } else if (model.getType() == 2) {
            if (listener != null && model.getGroupId() == groupId)
                listener.onGroupInfoUpdate(groupId);
        }
    }

    @Override
    public void onResult(Object bean) {
        if (bean instanceof GroupModel) {
            handleGroupModel(((GroupModel) bean));
        } else if (bean instanceof DpUpdateModel) {
            handleDpModel(((DpUpdateModel) bean));
        }
    }

    private void handleDpModel(DpUpdateModel bean) {
        // Data-point updates for other groups are dropped, and the dps are passed on unchanged.
        if (listener != null && bean.getGroupId() == groupId) {
            listener.onDpUpdate(bean.getGroupId(), bean.getDps());
        }

    }
}
