/*
 * Keeps one process-wide BluetoothClient, built from the application context on the first
 * getInstance call and handed out by every later call.
 */
package unnamed;

import android.annotation.TargetApi;
import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;

@TargetApi(18)
public final class BluetoothClientHolder {
    private static BluetoothClientHolder instance = null;
    private BluetoothClient client = null;

    private BluetoothClientHolder() {

        this.client = new BluetoothClient(AppContextHolder.getContext());
    }

    public static BluetoothClientHolder getInstance() {
        if (instance == null) {
            instance = new BluetoothClientHolder();
        }
        return instance;
    }

    public BluetoothClient getClient() {
        return client;
    }

    /**
     * Logs the call, then stops any search running on the shared client.
     */
    public void stopSearch() {
        Log.d("BLEToolManagertaotao", "call stopSearch... ");
        this.client.stopSearch();
    }
}
