/*
 * Extends BlueMeshPresenter for one mesh with a single IMeshDevListener fed from the SDK event
 * bus, and sends node queries over Bluetooth. Registering the first listener subscribes this
 * object to the bus. The two onEventMainThread handlers then pass on only events whose meshId
 * matches. onDestroy unsubscribes before the presenter is torn down. Local queries succeed only
 * when the shared TuyaBlueMeshClient is connected to this same mesh.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

/**
 * newBlueMeshDeviceInstance(meshId) 的实现：BlueMeshPresenter 加上子设备监听和经蓝牙的状态查询
 */
public class TuyaBlueMeshDevice extends BlueMeshPresenter implements ITuyaBlueMeshDevice {

    private final String meshId;
    private IMeshDevListener meshDevListener;

    public TuyaBlueMeshDevice(String meshId) {
        super(meshId);
        this.meshId = meshId;
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        // Subscribes only while no listener is held, so replacing one listener with another does
        // not register this object on the bus twice.
        if (meshDevListener == null) {
            TuyaSdk.getEventBus().register(this);
        }
        meshDevListener = listener;
    }

    @Override
    public void unRegisterMeshDevListener() {
        if (meshDevListener != null) {
            TuyaSdk.getEventBus().unregister(this);
        }
        meshDevListener = null;
    }

    /**
     * 本 mesh 的节点经蓝牙报来的数据点
     */
    public void onEventMainThread(MeshDpsEvent event) {
        // Read once into a local, so an unregister between the check and the call cannot lead to a
        // call on null.
        IMeshDevListener listener = meshDevListener;
        if (listener != null && meshId.equals(event.getMeshId())) {
            listener.onDpUpdate(event.getNodeId(), event.getDps(), true);
        }
    }

    /**
     * 本 mesh 的节点上下线（node id 列表；devId 是报告它的网关，本地报告时为空）
     */
    public void onEventMainThread(MeshSubDeviceStatusEvent event) {
        IMeshDevListener listener = meshDevListener;
        if (listener != null && meshId.equals(event.getMeshId())) {
            listener.onStatusChanged(event.getOnline(), event.getOffline(), event.getDevId());
        }
    }

    @Override
    public void queryAllOnLineStatusByLocal(IResultCallback callback) {
        queryByLocal(callback);
    }

    @Override
    public void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback) {
        // pcc and nodeId are not used; this sends the same query to every node that
        // queryAllOnLineStatusByLocal sends.
        queryByLocal(callback);
    }

    @Override
    public void publishDps(String pcc, String nodeId, DpsParseBean dp, IResultCallback callback) {
        // Only the dp id is passed on, as a one-element list, to the inherited getDataByDpIds for
        // nodeId.
        getDataByDpIds(nodeId, java.util.Collections.singletonList(Integer.valueOf(dp.getDpId())), callback);
    }

    /**
     * 查询经已连上的 mesh 客户端发出，节点的应答从 IMeshDevListener 回来
     */
    private void queryByLocal(IResultCallback callback) {
        TuyaBlueMeshClient client = TuyaBlueMeshClient.getInstance();
        // Both conditions must hold: the client is CONNECTED, and it is connected to this meshId
        // rather than to another mesh.
        boolean connected = client.getStatus() == MeshClientStatusEnum.CONNECTED && meshId.equals(client.getMeshId());
        // With a null callback nothing is sent, even when the client is connected.
        if (callback == null) {
            return;
        }
        if (connected) {
            client.queryNodes();
            // Success means the query left the client; the nodes' replies arrive later through
            // onEventMainThread.
            callback.onSuccess();
        } else {
            callback.onError(MeshManagerImpl.ERROR_MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
        }
    }

    @Override
    public void onDestroy() {
        unRegisterMeshDevListener();
        super.onDestroy();
    }
}
