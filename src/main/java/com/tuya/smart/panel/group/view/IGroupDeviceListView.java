package com.tuya.smart.panel.group.view;

import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The page that picks the devices of a group: the devices of its product, the checked ones in it.
 */
public interface IGroupDeviceListView {

    void loadStart();

    void loadFinish();

    void updateDeviceList(ArrayList<GroupDeviceBean> devices);

    /**
     * Redraws the list after a device's check changed.
     */
    void refreshList();

    List<GroupDeviceBean> getDeviceList();

    void finishActivity();
}
