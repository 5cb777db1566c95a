/*
 * Runs one 10-second BLE scan at a time through BluetoothClient, keeps each advertiser whose
 * parsed mesh name is the out-of-mesh name, and reports them on the handler when the search stops.
 * doScan clears the previous results and is ignored while a scan runs; a cancelled search only
 * resets the flag and sends nothing. foundDevices is keyed by address in insertion order, so
 * results are unique and in the order first seen.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.common.MeshConstants2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 蓝牙 mesh 扫描头部的扫描：找广播里 mesh 名为 out_of_mesh 的出厂设备，扫完发 16（Result 里是找到的设备）
 * 或 21（没找到）给 handler
 */
public class BleScanner {

    private static final String TAG = "BleScanner";

    /** 扫描时长 */
    private static final int SCAN_TIME = 10 * 1000;

    private final Context context;
    private final SafeHandler handler;
    private BluetoothClient bluetoothClient;
    /**
     * Set by doScan and cleared when the search stops or is cancelled, or by onDestroy; it blocks
     * overlapping scans.
     */
    private boolean scanning;

    /** 按 mac 去重 */
    private final Map<String, SearchDeviceBean> foundDevices = new LinkedHashMap<>();

    public BleScanner(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * -1 不支持蓝牙，1 蓝牙已开启，2 蓝牙已关闭
     */
    public int getBluetoothState() {
        // No adapter or no BLE support counts as unsupported, and this is checked before the
        // on/off state.
        if (BluetoothUtils2.getAdapter() == null || !BluetoothUtils2.isBleSupported(context)) {
            return -1;
        }
        return BluetoothUtils2.isBluetoothEnabled() ? 1 : 2;
    }

    public void doScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        foundDevices.clear();
        if (bluetoothClient == null) {
            // The client is created once and given the application context, so the page's context
            // is not passed on to it.
            bluetoothClient = new BluetoothClient(context.getApplicationContext());
        }
        bluetoothClient.search(new SearchRequest.Builder().searchBluetoothLeDevice(SCAN_TIME).build(), new SearchResponse() {
            @Override
            public void onSearchStarted() {
                L.d(TAG, "onSearchStarted");
            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                onFound(result);
            }

            @Override
            public void onSearchStopped() {
                scanning = false;
                // An empty scan sends 21 with no obj; otherwise 16 carries a copy of the found
                // devices as a list, so later changes to the map do not reach the receiver.
                if (foundDevices.isEmpty()) {
                    handler.sendEmptyMessage(21);
                } else {
                    handler.sendMessage(handler.obtainMessage(16,
                            new Result<ArrayList<SearchDeviceBean>>(new ArrayList<>(foundDevices.values()))));
                }
            }

            @Override
            public void onSearchCanceled() {
                scanning = false;
            }
        });
    }

    private void onFound(SearchResult result) {
        // Results without a scan record, or from an address already kept, are skipped, so the
        // first advertisement of each device wins.
        if (result.scanRecord == null || foundDevices.containsKey(result.getAddress())) {
            return;
        }
        BluetoothDevice device = null;
        BluetoothAdapter adapter = BluetoothUtils2.getAdapter();
        // The device object is built only for an address the adapter accepts; otherwise the parser
        // gets null.
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(result.getAddress())) {
            device = adapter.getRemoteDevice(result.getAddress());
        }
        SearchDeviceBean bean = ScanRecordParser.parseScanRecord(device, result.scanRecord, result.getAddress(),
                result.getName(), result.rssi);
        if (bean != null && TextUtils.equals(MeshConstants2.OUT_OF_MESH_NAME, bean.getMeshName())) {
            foundDevices.put(result.getAddress(), bean);
        }
    }

    public Set<SearchDeviceBean> getFoundDevices() {
        // Returns a copy, so callers cannot change the scanner's map.
        return new LinkedHashSet<>(foundDevices.values());
    }

    public void onDestroy() {
        // Stops a search only while one runs; the flag is cleared before stopSearch.
        if (scanning && bluetoothClient != null) {
            scanning = false;
            bluetoothClient.stopSearch();
        }
    }
}
