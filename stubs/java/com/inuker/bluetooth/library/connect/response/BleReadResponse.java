// Stand-in for the inuker BluetoothKit library (not served): the value read from a characteristic.
package com.inuker.bluetooth.library.connect.response;

public interface BleReadResponse {

    void onResponse(int code, byte[] data);
}
