// Stand-in for the inuker BluetoothKit library (not served): a GATT operation's result code and data.
package com.inuker.bluetooth.library.connect.response;

public interface BleTResponse<T> {

    void onResponse(int code, T data);
}
