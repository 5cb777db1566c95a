/*
 * Follows the sub-devices of one gateway. getSubDevList asks the cloud. registerSubDevListener
 * subscribes this object to MqttListenerRegistry for DpUpdateModel and DeviceEventModel. onResult
 * passes dps, additions, removals and info updates to the single listener, but only for devIds
 * counted as sub-devices. The subDevIds set is filled from the cache at registration, grows as new
 * sub-devices are seen and shrinks on removal.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * newGatewayInstance 的实现：网关下的子设备（meshId 是网关 id 的设备）和它们的变化
 */
public class TuyaGatewayImpl implements ITuyaGateway, DeviceMqttListener {

    private final String gwId;
    private final DeviceRequest request = new DeviceRequest();
    /**
     * Read without locking in onResult, which copies it to a local before use.
     */
    private ISubDevListener listener;
    /**
     * 子设备被移除后缓存里已没有它，所以记下登记时和之后见过的子设备
     */
    private final Set<String> subDevIds = new HashSet<>();

    public TuyaGatewayImpl(String gwId) {
        this.gwId = gwId;
    }

    @Override
    public void getSubDevList(final ITuyaDataCallback<List<DeviceBean>> callback) {
        request.getSubDevList(gwId, new Business.ResultListener<ArrayList<DeviceBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DeviceBean> devices, String apiName) {
                // The cloud's list is passed on exactly as received.
                callback.onSuccess(devices);
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<DeviceBean> devices, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    /**
     * 只留最后登记的监听者
     */
    @Override
    public void registerSubDevListener(ISubDevListener listener) {
        this.listener = listener;
        // Seeds the set with the sub-devices the cache already knows, so their events are
        // recognised at once.
        for (DeviceBean device : HomeDataManager.getInstance().getSubDeviceBean(gwId)) {
            subDevIds.add(device.getDevId());
        }
        MqttListenerRegistry.getInstance().registerDeviceMqttListener(DpUpdateModel.class, this);
        MqttListenerRegistry.getInstance().registerDeviceMqttListener(DeviceEventModel.class, this);
    }


    private boolean isSubDevice(String devId) {
        // A device joins the set when the cache lists it with this gateway as its meshId, the
        // gateway itself excluded. Membership is then checked against the set, so a device already
        // gone from the cache still matches if it was seen before.
        DeviceBean device = devId == null ? null : HomeDataManager.getInstance().getDeviceBean(devId);
        if (device != null && gwId.equals(device.getMeshId()) && !gwId.equals(devId)) {
            subDevIds.add(devId);
        }
        return subDevIds.contains(devId);
    }

    @Override
    public void onResult(Object bean) {
        ISubDevListener l = listener;
        if (l == null) {
            return;
        }
        if (bean instanceof DpUpdateModel) {
            DpUpdateModel model = (DpUpdateModel) bean;
            if (isSubDevice(model.getDevId())) {
                l.onSubDevDpUpdate(model.getDevId(), model.getDps());
            }
        } else if (bean instanceof DeviceEventModel) {
            DeviceEventModel model = (DeviceEventModel) bean;
            // Additions are matched on the event's gwId, because a new sub-device may not be in
            // the cache yet.
            if (model.getType() == DeviceEventModel.TYPE_SUB_DEV_ADDED) {
                // Set.add returns false for a devId that is already known, so each sub-device is
                // announced only once.
                if (gwId.equals(model.getGwId()) && subDevIds.add(model.getDevId())) {
                    l.onSubDevAdded(model.getDevId());
                }
                return;
            }
            if (!isSubDevice(model.getDevId())) {
                return;
            }
            if (model.getType() == DeviceEventModel.TYPE_REMOVED) {
                // Forgotten after removal, so later events for it are ignored unless the cache
                // still lists it under this gateway.
                subDevIds.remove(model.getDevId());
                l.onSubDevRemoved(model.getDevId());
            } else if (model.getType() == DeviceEventModel.TYPE_INFO_UPDATE) {
                l.onSubDevInfoUpdate(model.getDevId());
            }
        }
    }
}
