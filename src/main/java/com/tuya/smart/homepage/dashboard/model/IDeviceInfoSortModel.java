/*
 * Declares sortDevices, which receives an ArrayList of DashBoardBean items.
 */
package com.tuya.smart.homepage.dashboard.model;

public interface IDeviceInfoSortModel {
    void sortDevices(java.util.ArrayList<com.tuya.smart.homepage.dashboard.bean.DashBoardBean> beans);

}
