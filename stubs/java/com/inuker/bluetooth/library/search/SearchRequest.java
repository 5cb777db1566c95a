// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry): a scan request, only the members the app's code uses.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

    private int duration;

    public int getDuration() {
        return duration;
    }

    public static class Builder {

        private int duration;

        /**
         * One LE scan of durationMillis.
         */
        public Builder searchBluetoothLeDevice(int durationMillis) {
            duration += durationMillis;
            return this;
        }

        public SearchRequest build() {
            SearchRequest request = new SearchRequest();
            request.duration = duration;
            return request;
        }
    }
}
