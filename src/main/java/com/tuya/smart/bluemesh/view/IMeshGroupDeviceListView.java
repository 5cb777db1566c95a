/*
 * Callbacks MeshGroupDevicePresenter makes on the group device chooser to refresh its two lists,
 * hide loading and close.
 */
package com.tuya.smart.bluemesh.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The mesh group's device page: the devices in the group and those that can be added.
 */
public interface IMeshGroupDeviceListView {

    void updateAddDeviceList(List<DeviceBean> selected, List<DeviceBean> available);

    void loadFinish();

    void finishActivity();
}
