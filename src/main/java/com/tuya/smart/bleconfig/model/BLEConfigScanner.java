/*
 * Runs a Bluetooth LE search through BluetoothClient and reports each new device once to an
 * OnScanListener. startScan starts a search lasting scanTimeout. Each result is handed to a
 * single-thread scheduler, so deduplication and parsing run one at a time, off the search
 * callback. A result's key is the advertising block of type 0xff as a string, or the whole scan
 * record when that block is absent. Keys already in scannedIds are dropped, and the list lasts
 * across scans until clearScannedIds is called.
 */
package com.tuya.smart.bleconfig.model;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.AdvDataParser;
import unnamed.AppContextHolder;
import unnamed.BleScanHelper;

/**
 * use ble to scan, just scanning
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEConfigScanner {

    /**
     * Search length in milliseconds: 90 * 1000 = 90,000 ms, used by each search request. It is
     * static, so changing it affects the next scan of every instance.
     */
    protected static int scanTimeout = 90 * 1000;

    private OnScanListener scanListener;
    private boolean scanning = false;
    /**
     * 去重的
     */
    private List<String> scannedIds;

    /**
     * 将扫描结果转换成 ScanDeviceBean
     */
    private BleScanHelper scanResultParser;
    private BluetoothClient bluetoothClient = null;
    private Scheduler scheduler;

    public BLEConfigScanner() {
        bluetoothClient = new BluetoothClient(AppContextHolder.getAppContext());
        // A single worker thread named "bleConfigThread" runs every result handler, so the checks
        // and adds to scannedIds in onDeviceFound never overlap one another.
        scheduler = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "bleConfigThread");
            }
        }));
        scannedIds = new ArrayList<>();
        scanResultParser = new BleScanHelper();
    }

    /**
     * Builds the dedup key. When a type-0xff block is found, that block's bytes become the string;
     * otherwise the whole record is used. It returns null only when both are null.
     */
    private static String scanRecordToString(byte[] scanRecord) {
        byte[] data = AdvDataParser.findDataByType(0xff, scanRecord);
        if (null == data) {
            data = scanRecord;
        }
        if (null != data) {
            return ByteUtils.byteToString(data);
        }
        return null;
    }

    public void setScanListener(OnScanListener mOnScanListener) {
        this.scanListener = mOnScanListener;
    }

    private SearchRequest createSearchRequest() {
        return new SearchRequest.Builder()
                .searchBluetoothLeDevice(scanTimeout).build();
    }

    /**
     * Runs on the scheduler thread. The key is recorded before parsing, so a device the parser
     * rejects (null bean) is not tried again until clearScannedIds. The listener is called only
     * when both the bean and the listener are present.
     */
    private void onDeviceFound(SearchResult device) {
        String id = scanRecordToString(device.scanRecord);
        if (id == null || scannedIds.contains(id)) {
            return;
        }
        scannedIds.add(id);

        ScanDeviceBean deviceBean = scanResultParser.parseScanResult(device);
        if (deviceBean != null && scanListener != null) {
            Log.i("scan:ConfigScanner", "onDeviceFoundedDeal: address = " + device.getAddress() + " ,id = " + id);
            // 发现了一台设备
            scanListener.onDeviceFound(deviceBean);
        }
    }

    public void startScan() {
        L.d("scan:ConfigScanner", "start scan ... mIsScanning " + scanning);
        // Guards against overlapping searches. The flag is set before the client reports
        // onSearchStarted, so a second call made in that gap is also ignored.
        if (!scanning) {
            scanning = true;
            bluetoothClient.search(createSearchRequest(), new SearchResponse() {
                @Override
                public void onSearchStarted() {
                    Log.d("scan:ConfigScanner", "onSearchStarted() called");
                    scanning = true;
                }

                @Override
                public void onDeviceFounded(final SearchResult device) {
                    // Each result is wrapped in a one-item Observable and moved to the scheduler,
                    // so the search callback returns at once.
                    Observable.just(device)
                            .observeOn(scheduler)
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    handleResult((SearchResult) o);
                                }

                                public void handleResult(SearchResult result) throws Exception {
                                    onDeviceFound(result);
                                }
                            });
                }

                @Override
                public void onSearchStopped() {
                    L.d("scan:ConfigScanner", "scan .... onSearchStopped..");
                    // Clearing the flag lets a later startScan run. Only a finished search
                    // notifies the listener; a cancel just clears the flag.
                    scanning = false;
                    if (scanListener != null) {
                        scanListener.onScanStopped();
                    }
                }

                @Override
                public void onSearchCanceled() {
                    L.d("scan:ConfigScanner", "scan .... onSearchCanceled..");
                    scanning = false;
                }
            });
        }
    }

    public void stopScan() {
        if (scanning) {
            // The flag is cleared before stopSearch, so a later stop or cancel callback only
            // clears it again.
            scanning = false;
            bluetoothClient.stopSearch();
        }
    }

    /**
     * Call this before a fresh scan so devices already seen are reported again.
     */
    public void clearScannedIds() {
        scannedIds.clear();
    }

    public interface OnScanListener {
        void onDeviceFound(ScanDeviceBean deviceBean);

        void onScanStopped();
    }
}
