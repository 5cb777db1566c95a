// Stand-in for the inuker BluetoothKit library (not served): the answer to turning notifications off.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse extends BleResponse {
}
