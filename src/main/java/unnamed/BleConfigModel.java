/*
 * Keeps the list of Bluetooth devices found by a BLEConfigScanner and starts provider
 * configuration for the devices the user picks. Results go back to the presenter only through the
 * handler given to the constructor: 1013 when a device is found, 1018 when a scan stops with
 * nothing found, and 1015 to ask for a list refresh. The constructor registers with the SDK event
 * bus, so onDestroy must be called to unregister it and stop the scan. Name-update events change
 * matching entries in place. Connecting stops the scan, and connecting a group also removes those
 * devices and clears all results.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.event.DeviceInfoUpdateEvent;
import com.tuya.smart.bleconfig.model.BLEConfigScanner;
import com.tuya.smart.bleconfig.model.IBLEConfigModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备扫描与配网管理类
 */

public class BleConfigModel extends BaseModel implements DeviceInfoUpdateEvent, IBLEConfigModel {

    public BleConfigModel(Context ctx, String helpUrl, SafeHandler handler) {
        super(ctx, handler);
        TuyaSdk.getEventBus().register(this);
        configHelper = new BleScanHelper();
        scanner = new BLEConfigScanner();
        scanner.setScanListener(new BLEConfigScanner.OnScanListener() {
            @Override
            public void onDeviceFound(ScanDeviceBean deviceBean) {
                // Each found device is added before 1013 is sent, so a handler that reads
                // getScanDevices already sees it.
                scanDevices.add(deviceBean);
                resultSuccess(1013, deviceBean);
            }

            @Override
            public void onScanStopped() {
                // 1018 is sent only when no device has been found since the last clear, which
                // means the end of an empty scan.
                if (scanDevices.isEmpty()) {
                    resultSuccess(1018, null);
                }
            }
        });
        this.helpUrl = helpUrl;
    }

    private BleScanHelper configHelper;
    private BLEConfigScanner scanner;

    private String helpUrl = "";

    private List<ScanDeviceBean> scanDevices = new ArrayList<>();

    @Override
    public void onEvent(ScanDeviceEvent event) {
        boolean hasChange = false;
        for (ScanDeviceBean deviceBean : scanDevices) {
            // Matching uses endsWith, so the event's id only has to be a suffix of the scanned id.
            // Only the first match is renamed.
            if (deviceBean.getId().endsWith(event.getScanDevice().getId())) {
                deviceBean.setName(event.getScanDevice().getName());
                hasChange = true;
                break;
            }
        }
        if (hasChange) {
            mHandler.sendEmptyMessage(1015);
        }
    }

    @Override
    public void connectDevice(ScanDeviceBean bean) {
        scanner.stopScan();
        configHelper.startProviderConfig(bean, bean.getData(), mContext, helpUrl, 1);
        // The 500 ms delay sends a refresh request after configuration has started.
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void connectDevices(List<ScanDeviceBean> list, String configType) {
        String data = "";
        // Single mode sends only the first device's data string. Any other mode sends a JSON array
        // of every device's data, in list order.
        if ("config_type_single".equals(configType)) {
            if(!list.isEmpty()) {
                data = list.get(0).getData();
            }
        } else {
            ArrayList<String> dataList = new ArrayList<>();
            for (ScanDeviceBean bean : list) {
                dataList.add(bean.getData());
            }
            data = JSON.toJSONString(dataList);
        }

        // The chosen devices are removed first, so the bound check covers only the devices left.
        // Example: 3 found, 2 chosen, 1 left unbound gives mode 1. If none are left, the check is
        // true and gives mode 2.
        scanDevices.removeAll(list);
        configHelper.startProviderConfig(list.get(0), data, mContext, helpUrl,
                isAllDeviceBound() ? 2 : 1);

        scanner.stopScan();
        clearScanResults();
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void clearScanResults() {
        // The scanner's scanned ids are cleared along with this list, so the two stay in step.
        scanDevices.clear();
        scanner.clearScannedIds();
    }

    @Override
    public void startDeviceScan(boolean needClearCache) {
        scanner.startScan();
    }

    @Override
    public List<ScanDeviceBean> getScanDevices() {
        // Returns the live list rather than a copy, so a caller sees later adds, removals and
        // clears.
        return scanDevices;
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        scanner.stopScan();
    }

    @Override
    public void markDeviceBound(String id) {
        for (ScanDeviceBean bean : scanDevices) {
            // Uses exact equality, unlike the suffix match in onEvent. Every entry with that id is
            // marked.
            if (bean.getId().equals(id)) {
                bean.setIsbind(true);
            }
        }
    }

    private boolean isAllDeviceBound() {
        // Returns true for an empty list, because the loop never runs.
        boolean isAllDeviceBind = true;
        for (ScanDeviceBean bean : scanDevices) {
            if (!bean.getIsbind()) {
                isAllDeviceBind = false;
                break;
            }
        }
        return isAllDeviceBind;
    }

}
