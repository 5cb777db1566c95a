/*
 * Callbacks from the mesh search header's presenter: a scan state from a fixed set of strings, the
 * found devices to offer, and short text messages.
 */
package com.tuya.smart.bluemesh.view;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/**
 * The mesh search header as MeshViewPresenter2 drives it.
 */
public interface IMeshView {

    /**
     * "bluetooth_not", "bluetooth_closed", "mesh_scanning", "mesh_scan_not_found" or "mesh_scanned".
     */
    void updateView(String state);

    void showFoundDeviceDialog(ArrayList<SearchDeviceBean> searchDeviceBeenList);

    void toastMessage(String text);
}
