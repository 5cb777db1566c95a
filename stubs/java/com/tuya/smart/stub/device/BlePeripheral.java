// Stand-in for the Bluetooth LE radio space around the phone (not a library): what a peripheral in
// range offers to the BLE library stand-in (com.inuker.bluetooth.library.BluetoothClient).
package com.tuya.smart.stub.device;

import java.util.List;
import java.util.UUID;

public interface BlePeripheral {

    String getAddress();

    String getName();

    int getRssi();

    /**
     * The advertisement as it goes over the air (AD structures), or null while not advertising.
     */
    byte[] getScanRecord();

    /**
     * Accepts a central's connection; returns the GATT services, or null when it refuses.
     */
    List<UUID> connect(Link link);

    void disconnect();

    /**
     * A write to a characteristic; false when there is no such characteristic.
     */
    boolean write(UUID service, UUID character, byte[] value);

    /**
     * A read of a characteristic; null when there is no such characteristic or nothing to give.
     */
    default byte[] read(UUID service, UUID character) {
        return null;
    }

    /**
     * The central's side of a connection: where the peripheral sends its notifications, and hears
     * that it was dropped.
     */
    interface Link {

        void notify(UUID service, UUID character, byte[] value);

        void disconnected();
    }
}
