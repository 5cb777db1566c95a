/*
 * Runs a timed Bluetooth scan through the given client and passes on only devices whose advertised
 * mesh name equals the requested one. Each raw result needs a default adapter and a valid address.
 * Its scan record is then parsed into a SearchDeviceBean and filtered by mesh name before it
 * reaches MeshSearchCallback. stopSearch ends the scan early through the same client.
 */
package com.tuya.sdk.tuyamesh.blemesh.search;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.common.MeshSearchCallback;
import com.tuya.smart.common.ScanRecordParser;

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
        // timeOut is handed straight to the client; the log line reads it as milliseconds.
        client.search(timeOut, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                callback.onSearchStarted();
            }

            /**
             * 只报广播里 mesh 名是要找的那个 mesh 的设备
             */
            @Override
            public void onDeviceFounded(SearchResult result) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // getRemoteDevice throws on a malformed address, so results without a default
                // adapter or with a bad address are dropped before that call.
                if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(result.getAddress())) {
                    return;
                }
                SearchDeviceBean bean = ScanRecordParser.parse(adapter.getRemoteDevice(result.getAddress()),
                        result.scanRecord, result.rssi);
                // TextUtils.equals treats two nulls as equal, so with a null meshName a device
                // whose record has no mesh name still passes.
                if (bean != null && TextUtils.equals(meshName, bean.getMeshName())) {
                    callback.onDeviceFound(bean);
                }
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
