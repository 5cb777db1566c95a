// Stand-in for the inuker BluetoothKit library (not served): the answer to a signal read; the data is
// the RSSI as an Integer (the app's callers take it as an Object).
package com.inuker.bluetooth.library.connect.response;

@SuppressWarnings("rawtypes")
public interface BleReadRssiResponse extends BleTResponse {
}
