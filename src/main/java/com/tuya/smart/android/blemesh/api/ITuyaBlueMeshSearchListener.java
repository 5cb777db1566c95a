/*
 * Receives each searched mesh device as a SearchDeviceBean, then onSearchFinish when the search
 * ends.
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface ITuyaBlueMeshSearchListener {

    void onSearched(SearchDeviceBean deviceBean);

    void onSearchFinish();
}
