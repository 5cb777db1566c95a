// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry): one advertisement heard during a scan, only the members the app's code uses.
package com.inuker.bluetooth.library.search;

public class SearchResult {

    public int rssi;

    public byte[] scanRecord;

    private final String name;

    private final String address;

    public SearchResult(String name, String address, int rssi, byte[] scanRecord) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
