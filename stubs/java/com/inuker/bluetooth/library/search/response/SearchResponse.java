// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry): the scan callback, only the members the app's mesh code uses.
package com.inuker.bluetooth.library.search.response;

public interface SearchResponse {

    void onSearchStarted();

    void onSearchStopped();

    void onSearchCanceled();
}
