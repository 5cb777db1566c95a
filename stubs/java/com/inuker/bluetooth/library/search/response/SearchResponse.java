// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry): the scan callback, only the members the app's mesh code uses.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {

    void onSearchStarted();

    /**
     * An advertisement heard while the scan runs (again each time the peripheral advertises).
     */
    default void onDeviceFounded(SearchResult device) {
    }

    void onSearchStopped();

    void onSearchCanceled();
}
