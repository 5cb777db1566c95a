/*
 * Scans for unconnected mesh devices with the builder's mesh name and reports each MAC address to
 * the listener once. A finish message is posted timeOut later. stopSearch sets stopped, stops the
 * scan, drops the listener and cancels the finish message, after which startSearch does nothing.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Message;

import com.tuya.sdk.tuyamesh.blemesh.search.BlueMeshSearch;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearch;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * desc:蓝牙配网的搜索实现
 */
public class BlueMeshSearcher implements ITuyaBlueMeshSearch {
    private final BlueMeshSearch meshSearch;
    private boolean stopped;
    private final String meshName;
    private ITuyaBlueMeshSearchListener searchListener;
    /**
     * Devices already reported, keyed by MAC, so repeated advertisements of one device produce a
     * single onSearched call.
     */
    private Map<String, SearchDeviceBean> foundDevices;
    private Handler handler;
    private final int timeOut;

    private static final int MSG_SEARCH_FINISH = 1001;

    public BlueMeshSearcher(SearchBuilder builder) {
        meshSearch = new BlueMeshSearch(BluetoothClientManager.getInstance().getClient());
        // The Handler binds to the looper of the thread that constructs the searcher, which is
        // where onSearchFinish is delivered.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SEARCH_FINISH: {
                        if (searchListener != null) {
                            searchListener.onSearchFinish();
                        }
                        break;
                    }
                }
                return false;
            }
        });
        foundDevices = new HashMap<>();
        meshName = builder.getMeshName();
        searchListener = builder.getTuyaBlueMeshSearchListener();
        timeOut = builder.getTimeOut();

    }

    @Override
    public void startSearch() {
        if (stopped) {
            return;
        }
        meshSearch.searchDeviceUnConnect(meshName, timeOut, new MeshSearchCallback() {
            @Override
            public void onDeviceFound(SearchDeviceBean meshDeviceBean) {
                // Only a MAC not seen before is reported and recorded.
                if (foundDevices.get(meshDeviceBean.getMacAdress()) == null) {
                    if (searchListener != null) {
                        searchListener.onSearched(meshDeviceBean);
                    }
                    foundDevices.put(meshDeviceBean.getMacAdress(), meshDeviceBean);
                }
            }

            @Override
            public void onSearchStarted() {

            }

            @Override
            public void onSearchStopped() {

            }
        });

        // The same timeOut value passed to the scan is used here as the delay in milliseconds for
        // the finish message.
        handler.sendEmptyMessageDelayed(MSG_SEARCH_FINISH, timeOut);
    }

    @Override
    public void stopSearch() {
        stopped = true;
        meshSearch.stopSearch();
        // With the listener cleared, devices found after stopping are still recorded but not
        // reported.
        searchListener = null;
        handler.removeMessages(MSG_SEARCH_FINISH);
    }
}
