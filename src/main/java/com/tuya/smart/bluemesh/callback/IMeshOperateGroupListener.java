/*
 * Each per-device call carries the device and its index; onOperateFinish then gives the failed
 * ones, a list that MeshGroupAddFailListAdapter can show.
 */
package com.tuya.smart.bluemesh.callback;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * Progress of adding devices to and removing them from a mesh group, one device after another:
 * index counts the devices done so far; the end brings those that failed.
 */
public interface IMeshOperateGroupListener {

    void onOperateSuccess(DeviceBean deviceBean, int index);

    void onOperateFail(DeviceBean deviceBean, int index);

    void onOperateFinish(ArrayList<DeviceBean> failList);
}
