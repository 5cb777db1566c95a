// Stand-in for the inuker BluetoothKit library (not served): a GATT operation's result code (0 is success).
package com.inuker.bluetooth.library.connect.response;

public interface BleResponse {

    void onResponse(int code);
}
