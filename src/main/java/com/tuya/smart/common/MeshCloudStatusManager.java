/*
 * Keeps an in-memory record, per mesh ID and node ID, of whether mesh sub-devices are reachable
 * through the cloud as reported by each gateway. Both update methods write into the shared
 * meshStatusMap. updateDeviceStatus patches one node for one gateway, while updateMeshRelations
 * rebuilds a whole mesh from a gateway-to-nodes listing. isDeviceOnCloud maps a device ID to its
 * node ID through the device data manager and reads the stored status. notifyMeshOnlineStatus uses
 * that lookup to split a mesh's devices into online and offline node lists and sends both in one
 * event.
 */
package com.tuya.smart.common;

import com.tuya.sdk.bluemesh.bean.MeshRelationBean;
import com.tuya.sdk.bluemesh.bean.MeshSubDevWifiStatus;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeshCloudStatusManager {
    public static final String TAG = "MeshCloudStatusManager";

    private MeshCloudStatusManager() {
        meshStatusMap = new HashMap<>();
    }

    public static MeshCloudStatusManager getInstance() {
        return MeshCloudStatusManager.SingletonHolder.instance;
    }

    /**
     * Creates the mesh entry and the node entry on first sight, so an update for an unknown mesh
     * or node never fails. Entries for other nodes and gateways are left untouched.
     */
    public void updateDeviceStatus(String meshId, String gwId, String nodeId, boolean isOnline) {
        Map<String, MeshSubDevWifiStatus> meshSubDevWifiStatusList = meshStatusMap.get(meshId);
        if (meshSubDevWifiStatusList == null) {
            meshSubDevWifiStatusList = new HashMap<>();
            meshStatusMap.put(meshId, meshSubDevWifiStatusList);
        }
        MeshSubDevWifiStatus meshSubDevWifiStatus = meshSubDevWifiStatusList.get(nodeId);
        if (meshSubDevWifiStatus == null) {
            meshSubDevWifiStatus = new MeshSubDevWifiStatus(nodeId);
            meshSubDevWifiStatusList.put(nodeId, meshSubDevWifiStatus);
        }
        meshSubDevWifiStatus.setDevCloudStatus(gwId, isOnline);
    }

    /**
     * Builds a fresh node map, then replaces the mesh's entry wholesale, so nodes missing from
     * meshRelations lose any earlier status and later read as offline. Example: relations {gwA:[n1
     * online], gwB:[n1 offline]} give n1 one status object holding both gateway results.
     */
    public void updateMeshRelations(String meshId, Map<String, List<MeshRelationBean>> meshRelations) {
        Map<String, MeshSubDevWifiStatus> meshSubDevWifiStatusList = new HashMap<>();
        for (Map.Entry<String, List<MeshRelationBean>> entry : meshRelations.entrySet()) {
            List<MeshRelationBean> nodeList = entry.getValue();
            for (MeshRelationBean nodeBean : nodeList) {
                MeshSubDevWifiStatus meshSubDevWifiStatus = meshSubDevWifiStatusList.get(nodeBean.getNodeId());
                if (meshSubDevWifiStatus == null) {
                    meshSubDevWifiStatus = new MeshSubDevWifiStatus(nodeBean.getNodeId());
                    meshSubDevWifiStatusList.put(nodeBean.getNodeId(), meshSubDevWifiStatus);
                }
                meshSubDevWifiStatus.setDevCloudStatus(entry.getKey(), nodeBean.getIsOnline());
            }
        }
        meshStatusMap.put(meshId, meshSubDevWifiStatusList);
        L.e(TAG, "meshSubDevWifiStatusList:" + meshStatusMap.toString());
    }

    /**
     * Returns false when the device is unknown to the data manager, when the mesh has no recorded
     * status, or when the device's node ID has no entry.
     */
    public boolean isDeviceOnCloud(String meshId, String devId) {
        boolean isOnline = false;
        DeviceBean deviceBean = ServiceLocator.get(DevicePlugin.class).getDataManager().getDeviceBean(devId);
        if (deviceBean != null) {
            if (meshStatusMap.containsKey(meshId)) {
                MeshSubDevWifiStatus meshSubDevWifiStatus = meshStatusMap.get(meshId).get(deviceBean.getNodeId());
                if (meshSubDevWifiStatus != null) {
                    isOnline = meshSubDevWifiStatus.getCloudStatus();
                }
            }
        }
        return isOnline;
    }

    public void notifyMeshOnlineStatus(String meshId) {
        List<String> onlineList = new ArrayList<>();
        List<String> offlineList = new ArrayList<>();
        List<DeviceBean> deviceBeanList = ServiceLocator.get(DevicePlugin.class).getDataManager().getMeshDeviceList(meshId);
        // No event is sent when the data manager returns null, but an empty device list still
        // sends two empty lists.
        if (deviceBeanList != null) {
            for (DeviceBean deviceBean : deviceBeanList) {
                // Wi-Fi capable mesh devices are skipped
                if (!deviceBean.isBleMeshWifi()) {
                    if (isDeviceOnCloud(meshId, deviceBean.getDevId())) {
                        onlineList.add(deviceBean.getNodeId());
                    } else {
                        offlineList.add(deviceBean.getNodeId());
                    }
                }
            }
            MeshEventSender.sendSubDeviceStatus(meshId, "", onlineList, offlineList);
        }
    }

    static class SingletonHolder {
        private static MeshCloudStatusManager instance = new MeshCloudStatusManager();

        private SingletonHolder() {}
    }

    private Map<String, Map<String, MeshSubDevWifiStatus>> meshStatusMap = new HashMap<>();
}
