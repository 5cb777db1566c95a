// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry) and the BLE radio behind it. The radio is hardware and is not rebuilt here: this client
// has no radio, so a scan starts, hears nothing and stops when its time is up.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.response.SearchResponse;

public class BluetoothClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchResponse current;
    private Runnable stopTask;

    public BluetoothClient(Context context) {
    }

    /**
     * Scans for durationMillis; callbacks come on the main thread. A new scan cancels the running one.
     */
    public synchronized void search(int durationMillis, final SearchResponse response) {
        stopSearch();
        current = response;
        stopTask = new Runnable() {
            @Override
            public void run() {
                synchronized (BluetoothClient.this) {
                    if (current != response) {
                        return;
                    }
                    current = null;
                    stopTask = null;
                }
                response.onSearchStopped();
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
            }
        });
        handler.postDelayed(stopTask, Math.max(0, durationMillis));
    }

    public synchronized void stopSearch() {
        if (current != null) {
            final SearchResponse canceled = current;
            handler.removeCallbacks(stopTask);
            current = null;
            stopTask = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    canceled.onSearchCanceled();
                }
            });
        }
    }
}
