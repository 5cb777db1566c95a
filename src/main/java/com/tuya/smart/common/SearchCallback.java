/*
 * Listener for a device search, notified on start, once for each parsed device, and on stop.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchCallback {

    void onSearchStart();

    void onDeviceFound(SearchDeviceBean searchDeviceBean);

    void onSearchStop();
}
