package com.tuya.smart.ble.api;

import android.content.Context;

/**
 * The single-BLE device module's service, found by this class's name through the service registry;
 * the home list asks it for online states and to scan for offline devices.
 */
public abstract class SingleBleService {

    /**
     * The ITuyaDevice of a BLE device, or null.
     */
    public abstract Object getTuyaBleDevice(String devId);

    /**
     * 12 when the device is connected.
     */
    public abstract int queryOnlineStatus(String devId);

    /**
     * Scans for the devices of a JSON array of device ids and connects to those found.
     */
    public abstract void addScanLinkTaskIds(String devIdsJson);

    /**
     * No device needs scanning any more.
     */
    public abstract void notifyNoneForScan();

    /**
     * Reads the connected device's signal strength.
     */
    public abstract void readBleRssi(String devId, BleRssiListener listener);

    /**
     * The device's dps as a JSON object, or null when it reported none.
     */
    public abstract String getDeviceAllDps(String devId);

    /**
     * The firmware upgrade of a BLE device (an IFirmwareUpgrade of the panel), or null.
     */
    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);

    /**
     * A scanned advertisement of a single-BLE device to pair, as the JSON of a ScanDeviceBean; null
     * for any other record.
     */
    public abstract String scanFilter(byte[] content, String name, String address);

    /**
     * Pairs the scanned device of this uuid.
     */
    public abstract void startConfig(String uuid);
}
