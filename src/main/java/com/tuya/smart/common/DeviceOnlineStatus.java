/*
 * Works out online state for a device, picking a source by device kind: BLE mesh devices query the
 * MeshPlugin from ServiceLocator, Zigbee sub-devices check their parent found through
 * SubDeviceManager by mesh id, and others use their own flags or HgwBean. One stateless instance
 * is shared through getInstance.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.HgwActiveState;

public class DeviceOnlineStatus implements DeviceOnlineChecker {

    private static final String TAG = "TuyaDeviceOperate";

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final DeviceOnlineStatus INSTANCE = new DeviceOnlineStatus();

    private DeviceOnlineStatus() {

    }

    @Override
    public Boolean getOnlineState(DeviceBean deviceBean, Boolean actualOnlineState) {
        Boolean isCloudOnline = false;

        if (deviceBean.isBleMesh()) {
            MeshPlugin meshPlugin = ServiceLocator.getService(MeshPlugin.class);
            if (meshPlugin != null) {
                isCloudOnline = meshPlugin.getMeshManager().getMeshDeviceLocalStatus(deviceBean.getMeshId(), deviceBean.getNodeId());
            }
        } else if (deviceBean.isZigBeeSubDev()) {
            // actualOnlineState is unboxed here and must be non-null; when false the parent is
            // skipped and the result stays false.
            if (actualOnlineState) {
                DeviceBean parentDeviceBean = SubDeviceManager.getInstance().getDevice(deviceBean.getMeshId());
                if (parentDeviceBean != null) {
                    isCloudOnline = parentDeviceBean.getIsLocalOnline();
                }
            }
        } else {
            HgwBean hgwBean = deviceBean.getHgwBean();
            // Counts only when an HgwBean exists and its active code equals ACTIVED's code.
            if (hgwBean != null && HgwActiveState.ACTIVED.getCode() == hgwBean.getActive()) {
                isCloudOnline = true;
            }
        }

        return isCloudOnline;
    }

    @Override
    public boolean isOnline(DeviceBean deviceBean, Boolean actualOnlineState) {
        boolean isOnline = true;

        if (deviceBean.getIsLocalOnline()) {
            // 局域网在线直接返回在线
        } else if (deviceBean.isZigBeeWifi()) {
            isOnline = deviceBean.isCloudOnline();
        } else if (deviceBean.isBleMesh()) {
            if (deviceBean.isBleMeshWifi()) {
                isOnline = deviceBean.isCloudOnline();
            } else {
                isOnline = isMeshCloudOnline(deviceBean);
            }
        } else {
            // Reached only for devices that are neither locally online, Zigbee-Wi-Fi nor mesh: a
            // false actualOnlineState means offline, and a true one stands unless a non-virtual
            // Zigbee sub-device has a missing or offline parent.
            if (!actualOnlineState) {
                isOnline = false;
            } else if (deviceBean.isZigBeeSubDev() && !deviceBean.isVirtual()) {
                DeviceBean parentDeviceBean = SubDeviceManager.getInstance().getDevice(deviceBean.getMeshId());
                if (parentDeviceBean == null || !parentDeviceBean.getIsOnline()) {
                    isOnline = false;
                }
            }
        }

        return isOnline;
    }

    @Override
    public boolean isMeshCloudOnline(DeviceBean device) {
        MeshPlugin service = ServiceLocator.getService(MeshPlugin.class);
        if (service != null) {
            // Looks up by mesh id and device id, whereas getOnlineState uses the node id.
            return service.getMeshManager().getMeshDeviceCloudStatus(device.getMeshId(), device.getDevId());
        }
        return false;
    }

    public static DeviceOnlineChecker getInstance() {
        return INSTANCE;
    }
}
