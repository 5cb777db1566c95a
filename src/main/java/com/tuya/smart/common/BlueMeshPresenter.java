/*
 * Scopes Bluetooth mesh operations to one mesh id. Mesh commands are forwarded to a MeshManager
 * built in the constructor, and sub-device lookups go to the mesh device manager fetched through
 * ServiceLocator from DevicePlugin. The final meshId is the state most calls share. onDestroy
 * tears down the presenter and then the manager, so no call should follow it.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

import unnamed.BlueMeshType;

public class BlueMeshPresenter extends BasePresenter implements ITuyaBlueMesh {
    private final String meshId;

    private MeshManager meshManager;

    public BlueMeshPresenter(String meshId) {
        this.meshId = meshId;
        // The handler inherited from BasePresenter is handed to the manager.
        meshManager = new MeshManagerImpl(TuyaSdk.getApplication(), mHandler);
    }

    @Override
    public boolean isCloudOnline() {

        // Returns true once any sub-device is both a BLE-mesh Wi-Fi device and cloud online. For
        // example, an online plain node plus an offline Wi-Fi node gives false, and an empty list
        // gives false.
        List<DeviceBean> subDevList = getMeshSubDevList();
        boolean result = false;

        for (DeviceBean subDeviceBean : subDevList) {
            if (subDeviceBean.isBleMeshWifi() && subDeviceBean.isCloudOnline()) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void removeMesh(IResultCallback callback) {
        meshManager.removeMesh(meshId, callback);
    }

    @Override
    public void renameMesh(String meshName, IResultCallback callback) {
        meshManager.renameMesh(meshId, meshName, callback);
    }

    @Override
    public void addSubDev(String uuid, String nodeId, String encryptedAuthKey, String productKey, String version, IAddSubDevCallback callback) {
        meshManager.addSubDev(meshId, uuid, nodeId, encryptedAuthKey, productKey, version, callback);
    }

    @Override
    public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
        meshManager.renameMeshSubDev(meshId, devId, name, callback);
    }

    @Override
    public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
        // 0: sent to a single node
        meshManager.publishDps(meshId, nodeId, pcc, dps, 0, callback);
    }

    @Override
    public void broadcastDps(String pcc, String dps, IResultCallback callback) {
        // 1: broadcast to the whole mesh
        meshManager.publishDps(meshId, null, pcc, dps, 1, callback);
    }

    @Override
    public void multicastDps(String localId, String pcc, String dps, IResultCallback callback) {
        // 2: multicast to a local group
        meshManager.multicastDps(meshId, localId, pcc, dps, 2, callback);
    }

    @Override
    public void publishRawData(byte[] data, IResultCallback callback) {
        meshManager.publishRawData(meshId, data, callback);
    }

    @Override
    public DeviceBean getMeshSubDevBean(String devId) {
        // Looks up by device id alone, so the result is not limited to this mesh.
        return ServiceLocator.getService(DevicePlugin.class).getMeshDeviceManager().getDeviceBean(devId);
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        // Node ids are resolved within this mesh, so the same node id in another mesh is not
        // matched.
        return ServiceLocator.getService(DevicePlugin.class).getMeshDeviceManager().getDeviceBean(meshId, nodeId);
    }

    @Override
    public List<DeviceBean> getMeshSubDevList() {
        return ServiceLocator.getService(DevicePlugin.class).getMeshDeviceManager().getDeviceList(meshId);
    }

    @Override
    public void removeMeshSubDev(String devId, IResultCallback callback) {
        // Unlike the other manager calls, devId comes before meshId here.
        meshManager.removeMeshSubDev(devId, meshId, callback);
    }

    @Override
    public void getDataByDpIds(String nodeId, List<Integer> dpIds, IResultCallback callback) {
        meshManager.getDataByDpIds(meshId, nodeId, dpIds, callback);
    }

    @Override
    public void addGroup(String name, String pcc, String localId, IAddGroupCallback callback) {

        // Groups are always created with the MESH type, and the arguments go as name, localId,
        // meshId.
        meshManager.addGroup(name, localId, meshId, BlueMeshType.MESH.getType(), pcc, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base presenter is destroyed, so the manager is the last to be released.
        meshManager.onDestroy();
    }
}
