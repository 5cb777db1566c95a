package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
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
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

import unnamed.MeshClientManager;
import unnamed.TyrctMeshPanelPresenter;
import unnamed.BlueMeshDevicePresenter;
import unnamed.BlueMeshRNGroupPresenter;

/**
 * 蓝牙 mesh 模块的服务（app_config.json 的 services 里登记）：mesh 设备的监听经 MeshClientManager，
 * 蓝牙配网页扫到的广播里认出出厂（out_of_mesh）的 mesh 设备，交给 "meshConfig" 配网
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    private static final String TAG = "BlueMeshServiceImpl";

    public static final String PROVIDER_NAME = "MeshProvider";

    /**
     * 面板的 "更多"：解散 mesh 群组走 SDK；更多页的 presenter（MeshDeviceMorePresenter）和
     * BlueMeshMoreManagerImpl 还不在构建里，这几项照 BlueMeshBusiness 对没有服务时的处理，给 null 或报错
     */
    private final IBlueMeshMoreManager moreManager = new IBlueMeshMoreManager() {
        @Override
        public void dismissGroup(GroupBean meshGroup, IResultCallback callback) {
            TuyaHomeSdk.newBlueMeshGroupInstance(meshGroup.getId()).dismissGroup(callback);
        }

        @Override
        public Object createMorePresenter(Context context, Intent activityData, IPanelMoreView view) {
            return null;
        }

        @Override
        public Object createMoreAltPresenter(Context context, Intent activityData, IPanelMoreView view) {
            return null;
        }

        @Override
        public void addMeshDevice(String meshId, String devId, IResultCallback callback) {
            callback.onError("", "MeshMoreManager not in the build");
        }

        @Override
        public void updateMeshDps(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {
            callback.onError("", "MeshMoreManager not in the build");
        }
    };

    @Override
    public void registerMeshDevListener(String devId, IDevListener listener) {
        MeshClientManager.getInstance().addDevListener(devId, listener);
    }

    @Override
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        MeshClientManager.getInstance().removeDevListener(devId, listener);
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        return moreManager;
    }

    /**
     * mesh 设备和 mesh 群组的 RN 面板 presenter（PanelActivityPackage 经 BlueMeshBusiness 取）
     */
    @Override
    public Object getMeshPanelPresenter(Activity activity, String devId) {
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
     * 广播是出厂 mesh 设备的，返回它的 ScanDeviceBean（JSON，data 里是扫描结果）；别的设备返回 null
     */
    @Override
    public String scanFiler(Bundle scanInfo) {
        String address = scanInfo.getString("key_scan_address");
        byte[] record = scanInfo.getByteArray("key_scan_data");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (record == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        SearchDeviceBean device = ScanRecordParser.parse(adapter.getRemoteDevice(address), record,
                scanInfo.getInt("key_scan_rssi"));
        if (device == null || !TextUtils.equals(MeshConstants2.OUT_OF_MESH_NAME, device.getMeshName())) {
            return null;
        }
        L.d(TAG, "factory mesh device " + address);
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(address);
        bean.setName(scanInfo.getString("key_scan_dev_name"));
        bean.setProviderName(PROVIDER_NAME);
        bean.setConfigType("mesh");
        bean.setProductId(ByteUtils.byteToAsciiString(device.getProductId()));
        device.setDevice(null);
        bean.setData(JSONObject.toJSONString(device));
        return JSONObject.toJSONString(bean);
    }
}
