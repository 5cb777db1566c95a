/*
 * Runs BLE scans through the shared Bluetooth client and keeps every single-BLE device it hears,
 * one entry per uuid. Two paths fill the found list: this scanner's own SearchResponse, and
 * addScanRecord, which takes records from the pairing screen's separate scan. Callers then split
 * the list into bound and unbound devices. The scanning flag links startScan and stopScan with the
 * library's stop and cancel callbacks. forget lets a device be heard again after it has been
 * handled.
 */
package com.tuya.smart.ble.manager;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.bean.BLEScanDataBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdvDataParser;
import unnamed.BluetoothClientHolder;

/**
 * Scans for single-BLE devices: keeps those heard (bound and unbound apart) and tells its listener
 * when one more is heard. Used from the main thread, where the BLE library calls back.
 */
public final class BLEScanner {

    /**
     * Manufacturer data of a single-BLE device: company 0x07d0, a bound flag, the uuid.
     */
    private static final int COMPANY_LOW = 0xd0;
    /**
     * The company id goes low byte first, so 0x07d0 arrives as 0xd0 then 0x07.
     */
    private static final int COMPANY_HIGH = 0x07;

    /**
     * Each scan runs for 60000 ms, after which the library reports it stopped and the flag is
     * cleared.
     */
    private static final int SCAN_TIME = 60 * 1000;

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static BLEScanner instance;

    public static BLEScanner getInstance() {
        if (instance == null) {
            instance = new BLEScanner();
        }
        return instance;
    }

    /** also written from the pairing screen's scan thread (see {@link #addScanRecord(byte[], String, String, int)}) */
    private final List<BLEScanDevBean> found = new CopyOnWriteArrayList<>();

    /**
     * At most one listener; setting a new one replaces the old, and null silences both callbacks.
     */
    private OnScanListener listener;

    /**
     * True from startScan until the scan stops, is canceled, or stopScan runs; it keeps a second
     * search from starting over a running one.
     */
    private boolean scanning;

    private final SearchResponse response = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            if (listener != null) {
                listener.onScanStarted();
            }
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Records that aren't single-BLE advertisements and uuids already stored are dropped,
            // so the listener hears each device once until it is forgotten.
            BLEScanDataBean data = parse(device.scanRecord);
            if (data == null || has(data.getDevUuIdString())) {
                return;
            }
            L.d("BLEScanner", "found " + data.getDevUuIdString() + " bound " + data.isBound());
            found.add(new BLEScanDevBean(device.getAddress(), device.getName(), device.rssi, data));
            if (listener != null) {
                listener.onDeviceFound();
            }
        }

        @Override
        public void onSearchStopped() {
            // Clearing the flag here lets the next startScan begin a new search after the 60 s run
            // ends.
            scanning = false;
        }

        @Override
        public void onSearchCanceled() {
            scanning = false;
        }
    };

    private BLEScanner() {
    }

    /**
     * The advertisement of a single-BLE device, or null for any other record.
     */
    public static BLEScanDataBean parse(byte[] scanRecord) {
        // 0xff is the manufacturer-specific data type of BLE advertisements.
        byte[] data = AdvDataParser.findDataByType(0xff, scanRecord);
        // Four bytes at least: two for the company id, one bound flag, and one or more uuid bytes.
        if (data == null || data.length < 4 || (data[0] & 0xff) != COMPANY_LOW
                || (data[1] & 0xff) != COMPANY_HIGH) {
            return null;
        }
        // Every byte after the flag is the uuid; a 10-byte payload gives a 7-character uuid.
        String uuid = new String(data, 3, data.length - 3, StandardCharsets.US_ASCII);
        // Only a flag of exactly 1 counts as bound; 0 or any other value is unbound.
        return new BLEScanDataBean(uuid, data[2] == 1);
    }

    /**
     * An advertisement another scan heard (the pairing screen's): a single-BLE device is kept, so that
     * it can be paired by its uuid. Returns what it says, or null for any other record.
     */
    public BLEScanDataBean addScanRecord(byte[] scanRecord, String name, String address, int rssi) {
        BLEScanDataBean data = parse(scanRecord);
        // Unlike the scan callback, a known uuid still gets its data returned, and the listener is
        // not told.
        if (data != null && !has(data.getDevUuIdString())) {
            found.add(new BLEScanDevBean(address, name, rssi, data));
        }
        return data;
    }

    private boolean has(String uuid) {
        // Linear search comparing uuid strings; a CopyOnWriteArrayList is iterated over a
        // snapshot, so a concurrent add can't break the loop.
        for (BLEScanDevBean bean : found) {
            if (bean.getScanDataBean().getDevUuIdString().equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    public void setScanListener(OnScanListener scanListener) {
        listener = scanListener;
    }

    /**
     * Forgets a device that was connected or dropped, so that a new scan hears it again.
     */
    public void forget(String uuid) {
        // Walks backwards, so a removal doesn't shift entries not yet visited, and every entry
        // with the uuid is removed.
        for (int i = found.size() - 1; i >= 0; i--) {
            if (found.get(i).getScanDataBean().getDevUuIdString().equals(uuid)) {
                found.remove(i);
            }
        }
    }

    /**
     * The unbound devices heard (to pair).
     */
    public List<BLEScanDevBean> getUnboundDevices() {
        // Builds a new list each call, so later scans don't change a list already returned.
        List<BLEScanDevBean> list = new ArrayList<>();
        for (BLEScanDevBean bean : found) {
            if (!bean.getScanDataBean().isBound()) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The bound devices heard (to connect to).
     */
    public List<BLEScanDevBean> getBoundDevices() {
        List<BLEScanDevBean> list = new ArrayList<>();
        for (BLEScanDevBean bean : found) {
            if (bean.getScanDataBean().isBound()) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Starts a scan; a running one goes on.
     */
    public void startScan() {
        // A second call while a scan runs does nothing, and the running scan keeps its 60 s timer.
        if (scanning) {
            return;
        }
        scanning = true;
        BluetoothClientHolder.getInstance().getClient().search(new SearchRequest.Builder()
                .searchBluetoothLeDevice(SCAN_TIME).build(), response);
    }

    public void stopScan() {
        if (scanning) {
            // The flag is cleared before stopSearch, and stopping when no scan runs does nothing.
            scanning = false;
            BluetoothClientHolder.getInstance().stopSearch();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    public interface OnScanListener {

        /** A scan started. */
        void onScanStarted();

        /** One more device was heard. */
        void onDeviceFound();
    }
}
