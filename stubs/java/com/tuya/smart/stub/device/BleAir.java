// Stand-in for the Bluetooth LE radio space around the phone (not a library): the peripherals in
// range, which the BLE library stand-in's scans hear and connects reach. Tests put devices in range.
package com.tuya.smart.stub.device;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleAir {

    private static final List<BlePeripheral> IN_RANGE = new CopyOnWriteArrayList<>();

    private BleAir() {
    }

    public static void add(BlePeripheral peripheral) {
        IN_RANGE.add(peripheral);
    }

    public static void remove(BlePeripheral peripheral) {
        IN_RANGE.remove(peripheral);
        peripheral.disconnect();
    }

    public static List<BlePeripheral> inRange() {
        return IN_RANGE;
    }

    public static BlePeripheral find(String address) {
        for (BlePeripheral peripheral : IN_RANGE) {
            if (peripheral.getAddress().equalsIgnoreCase(address)) {
                return peripheral;
            }
        }
        return null;
    }
}
