package com.tuya.smart.ble.api;

/**
 * The BLE pairing screens' service, found by this class's name through the service registry: hears
 * what the single-BLE link layer finds out while it pairs.
 */
public abstract class BleConfigService {

    /**
     * A scanned device's news (the JSON of a ScanDeviceBean: its id and name).
     */
    public abstract void updateDeviceInfo(String scanDeviceJson);

    /**
     * Pairing of the device with this uuid: stage 1 done (devId set), 2 failed (msg says why).
     */
    public abstract void sendConfigProcess(String devId, String uuid, int stage, String msg);
}
