/*
 * Receives scan progress: a start notice, each device found as a SearchDeviceBean, and a stop
 * notice.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

/**
 * BlueMeshSearch 的扫描回调
 */
public interface MeshSearchCallback {

    void onDeviceFound(SearchDeviceBean meshDeviceBean);

    void onSearchStarted();

    void onSearchStopped();
}
