// Stand-in for the inuker BluetoothKit library (not served): the answer to a characteristic write.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse extends BleResponse {
}
