/*
 * route chooses a branch from the target and the bundle; openMeshConfig parses the JSON data into
 * SearchDeviceBean objects and starts AddMeshDeviceActivity with type 2 for one gateway or type 1
 * for the whole list. Any other input is only logged.
 */
package com.tuya.smart.bluemesh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;

import java.util.ArrayList;

import unnamed.AppLogger;
import unnamed.BaseRouter;
import unnamed.MeshClientManager;

/**
 * The mesh module's router: "meshAction" with action "meshRefresh" refreshes the online state of
 * the home's mesh devices; "meshConfig" (BleScanHelper) adds the scanned mesh devices of its
 * "data" (one device's JSON, or a JSON array of them) to the home's mesh.
 */
public class BlueMeshApp extends BaseRouter {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        // Only the exact action meshRefresh triggers a refresh; any other action on meshAction
        // ends in the log.
        if ("meshAction".equals(target) && TextUtils.equals("meshRefresh", bundle.getString("action"))) {
            MeshClientManager.getInstance().refreshOnlineStatus();
        } else if ("meshConfig".equals(target) && bundle != null && !TextUtils.isEmpty(bundle.getString("data"))) {
            openMeshConfig(context, bundle);
        } else {
            AppLogger.log("BlueMeshApp", "invalid target: " + target);
        }
    }

    /**
     * A mesh Wi-Fi gateway (vendor id ending in 08) is added alone, as the mesh search header does.
     */
    private void openMeshConfig(Context context, Bundle bundle) {
        String data = bundle.getString("data");
        ArrayList<SearchDeviceBean> devices = new ArrayList<>();
        // A leading [ marks an array: each element is read back as text, then parsed into its own
        // bean.
        if (data.trim().startsWith("[")) {
            for (String item : JSON.parseArray(data, String.class)) {
                devices.add(JSON.parseObject(item, SearchDeviceBean.class));
            }
        } else {
            devices.add(JSON.parseObject(data, SearchDeviceBean.class));
        }
        String helpUrl = bundle.getString("helpUrl", "");
        int backMode = bundle.getInt("backMode", 1);
        for (SearchDeviceBean device : devices) {
            // Example: vendor id 0x1108 gives hex 1108, which ends in 08; the first such device is
            // sent alone and the rest of the list is dropped.
            if (Integer.toHexString(device.getVendorId()).toUpperCase().endsWith("08")) {
                ArrayList<SearchDeviceBean> gateway = new ArrayList<>();
                gateway.add(device);
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, gateway, 2, backMode, helpUrl);
                return;
            }
        }
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, devices, 1, backMode, helpUrl);
    }
}
