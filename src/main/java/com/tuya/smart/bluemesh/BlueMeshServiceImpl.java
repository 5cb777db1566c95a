/*
 * Implements the mesh service contract mostly by delegation: listener registration and search
 * start and stop go to the MeshClientManager singleton, each presenter or view-manager request
 * builds a new object, and one more-manager instance is shared for the life of the service.
 * scanFiler turns a raw advertisement from the pairing scan into a serialized ScanDeviceBean only
 * when the parsed record carries the factory mesh name.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.common.MeshConstants2;
import com.tuya.smart.common.ScanRecordParser;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.mesh.IBlueMeshViewManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IDevListener;

import unnamed.BlueMeshMoreManagerImpl;
import unnamed.MeshClientManager;
import unnamed.MeshScanViewManager;
import unnamed.TyrctMeshPanelPresenter;
import unnamed.BlueMeshDevicePresenter;
import unnamed.BlueMeshRNGroupPresenter;

/**
 * 蓝牙 mesh 模块的服务（app_config.json 的 services 里登记）：mesh 设备的监听经 MeshClientManager，
 * 蓝牙配网页扫到的广播里认出出厂（out_of_mesh）的 mesh 设备，交给 "meshConfig" 配网
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    private static final String TAG = "BlueMeshServiceImpl";

    /**
     * Stamped as the provider on every ScanDeviceBean that scanFiler builds.
     */
    public static final String PROVIDER_NAME = "MeshProvider";

    /**
     * 面板的 "更多"：mesh 设备和群组的更多页 presenter、解散群组、移出设备、查询数据点（BlueMeshMoreManagerImpl）
     */
    private final IBlueMeshMoreManager moreManager = new BlueMeshMoreManagerImpl();

    @Override
    public void registerMeshDevListener(String devId, IDevListener listener) {
        // Forwards to the shared MeshClientManager; unregisterMeshDevListener undoes it for the
        // same devId and listener.
        MeshClientManager.getInstance().addDevListener(devId, listener);
    }

    @Override
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        MeshClientManager.getInstance().removeDevListener(devId, listener);
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        // Always the same instance, created together with the service.
        return moreManager;
    }

    /**
     * mesh 设备和 mesh 群组的 RN 面板 presenter（PanelActivityPackage 经 BlueMeshBusiness 取）
     */
    @Override
    public Object getMeshPanelPresenter(Activity activity, String devId) {
        // A new presenter on every call; nothing is cached here.
        return new BlueMeshDevicePresenter(activity, devId);
    }

    @Override
    public Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        return new BlueMeshRNGroupPresenter(activity, devId, groupId);
    }

    @Override
    public Object getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        return new TyrctMeshPanelPresenter(activity, devId);
    }

    @Override
    public IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        return new MeshScanViewManager(activity);
    }

    /**
     * 蓝牙配网页要扫描时先停下 mesh 客户端的搜索，扫完再恢复
     */
    @Override
    public void stopMeshSearch() {
        MeshClientManager.getInstance().stopSearch2();
    }

    @Override
    public void startMeshSearch() {
        MeshClientManager.getInstance().startSearch2();
    }

    /**
     * 广播是出厂 mesh 设备的，返回它的 ScanDeviceBean（JSON，data 里是扫描结果；多配：蓝牙搜索页把扫到的 mesh
     * 设备一起交给 "meshConfig"）；别的设备返回 null
     */
    @Override
    public String scanFiler(Bundle scanInfo) {
        String address = scanInfo.getString("key_scan_address");
        byte[] record = scanInfo.getByteArray("key_scan_data");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing record, no Bluetooth adapter, or an address that is not a valid MAC in
        // uppercase colon form such as AA:BB:CC:DD:EE:FF returns null before getRemoteDevice,
        // which throws on a malformed address.
        if (record == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        SearchDeviceBean device = ScanRecordParser.parse(adapter.getRemoteDevice(address), record,
                scanInfo.getInt("key_scan_rssi"));
        // Null from the parser, or any mesh name other than the factory one, means the device is
        // not a new mesh node and is skipped.
        if (device == null || !TextUtils.equals(MeshConstants2.OUT_OF_MESH_NAME, device.getMeshName())) {
            return null;
        }
        L.d(TAG, "factory mesh device " + address);
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(address);
        bean.setName(scanInfo.getString("key_scan_dev_name"));
        bean.setProviderName(PROVIDER_NAME);
        bean.setConfigType("config_type_together");
        // The product id bytes become ASCII text for the bean.
        bean.setProductId(ByteUtils.byteToAsciiString(device.getProductId()));
        // The BluetoothDevice is cleared on the parsed bean so the JSON carries only the plain
        // scan fields.
        device.setDevice(null);
        // The device JSON is nested as a string inside the outer bean JSON;
        // BlueMeshApp.openMeshConfig parses such strings back into SearchDeviceBean.
        bean.setData(JSONObject.toJSONString(device));
        return JSONObject.toJSONString(bean);
    }
}
