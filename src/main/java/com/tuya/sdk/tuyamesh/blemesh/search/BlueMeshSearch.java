package com.tuya.sdk.tuyamesh.blemesh.search;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.common.MeshSearchCallback;

/**
 * 用蓝牙客户端扫描还没连上的 mesh 设备
 */
public class BlueMeshSearch {
    private static final String TAG = "BlueMeshSearch";

    private final BluetoothClient client;

    public BlueMeshSearch(BluetoothClient client) {
        this.client = client;
    }

    public void searchDeviceUnConnect(final String meshName, int timeOut, final MeshSearchCallback callback) {
        L.d(TAG, "search mesh " + meshName + " for " + timeOut + "ms");
        client.search(timeOut, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                callback.onSearchStarted();
            }

            @Override
            public void onSearchStopped() {
                callback.onSearchStopped();
            }

            @Override
            public void onSearchCanceled() {
                callback.onSearchStopped();
            }
        });
    }

    public void stopSearch() {
        client.stopSearch();
    }
}
