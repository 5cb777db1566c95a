/*
 * The view side of device selection: loading state, the list and its marks, and closing.
 */
package com.tuya.smart.panel.group.view;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * The page choosing the devices of a group (GroupDeviceListPresenter's view).
 */
public interface IGroupDeviceListView {

    void loadStart();

    void loadFinish();

    void updateDeviceList(List<GroupDeviceBean> devices);

    /** Redraws the rows after a device was checked or unchecked. */
    void refreshList();

    /** The listed devices with their checked marks. */
    List<GroupDeviceBean> getDeviceList();

    /**
     * Called by the presenter once the group was saved.
     */
    void finishActivity();
}
