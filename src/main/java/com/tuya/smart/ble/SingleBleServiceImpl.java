/*
 * Connects the single-BLE service calls to BleDeviceManager, BLEScanner and the SDK's device data.
 * Most methods pass their arguments straight on. getTuyaBleDevice and readBleRssi first look the
 * device up in the home data. scanFilter runs a foreign scan record through BLEScanner, which also
 * keeps the device for a later startConfig by uuid, and shapes an unbound device into the pairing
 * list's JSON.
 */
package com.tuya.smart.ble;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.ble.bean.BLEScanDataBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.BleDeviceManager;
import unnamed.BleTuyaDevice;
import unnamed.FirmwareBleUpgradePresenter;

/**
 * The single-BLE device module's service (app config "services"): devices, online states, scans and
 * pairing go to BleDeviceManager.
 */
public class SingleBleServiceImpl extends SingleBleService {

    /**
     * A scanned device as the pairing list shows it (a ScanDeviceBean's JSON).
     */
    public static String generateScanDevData(String uuid, String name) {
        // Builds the JSON by hand, so its keys must match ScanDeviceBean's fields for the parse in
        // BleConfigServiceImpl.updateDeviceInfo to fill them.
        JSONObject bean = new JSONObject();
        bean.put("id", uuid);
        bean.put("name", name);
        bean.put("providerName", "SingleBleProvider");
        bean.put("configType", "config_type_single");
        // The uuid serves as both id and data; startConfig later pairs by that same uuid.
        bean.put("data", uuid);
        // A device listed here is always unbound, because scanFilter drops bound ones before
        // calling this.
        bean.put("isbind", false);
        return bean.toJSONString();
    }

    @Override
    public Object getTuyaBleDevice(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Unknown devices and devices the SDK does not mark as Bluetooth both give null, so
        // callers can't tell the two apart.
        if (deviceBean == null || !deviceBean.isBluetooth()) {
            return null;
        }
        return new BleTuyaDevice(devId);
    }

    @Override
    public int queryOnlineStatus(String devId) {
        return BleDeviceManager.getInstance().queryOnlineStatus(devId);
    }

    @Override
    public void addScanLinkTaskIds(String devIdsJson) {
        BleDeviceManager.getInstance().addScanTasks(devIdsJson);
    }

    @Override
    public void notifyNoneForScan() {
        BleDeviceManager.getInstance().clearTasks();
    }

    @Override
    public void readBleRssi(String devId, BleRssiListener listener) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown devId still reaches readRssi, with an empty uuid rather than null.
        BleDeviceManager.getInstance().readRssi(deviceBean != null ? deviceBean.getUuid() : "", listener);
    }

    @Override
    public String getDeviceAllDps(String devId) {
        return BleDeviceManager.getInstance().getPanelInitDps(devId);
    }

    @Override
    public Object getFirmwareUpgradeBlePresenter(Context context, String devId) {
        return new FirmwareBleUpgradePresenter(context, devId);
    }

    @Override
    public String scanFilter(byte[] content, String name, String address) {
        // No signal strength comes with a foreign record, so it is stored as 0; the record is also
        // kept in the scanner's found list.
        BLEScanDataBean data = BLEScanner.getInstance().addScanRecord(content, name, address, 0);
        // Null covers both a record that isn't a single-BLE advertisement and a device already
        // bound to an account.
        if (data == null || data.isBound()) {
            return null;
        }
        return generateScanDevData(data.getDevUuIdString(), name);
    }

    @Override
    public void startConfig(String uuid) {
        BleDeviceManager.getInstance().startConfigByUuid(uuid);
    }
}
