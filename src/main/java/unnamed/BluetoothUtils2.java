/*
 * Answers Bluetooth questions through one lazily cached default adapter. isBleSupported needs both
 * Bluetooth permissions registered, API level 18 or higher and the BLE system feature, while
 * isBluetoothEnabled and getAdapterState read the adapter's state and fall back to 0 when the
 * device has no adapter.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.syteno.stencil.utils.CheckPermissionUtils;

public class BluetoothUtils2 {

    private static BluetoothAdapter adapter;

    public static boolean isBleSupported(Context context) {
        return CheckPermissionUtils.checkIsRegistPer(context,
                Manifest.permission.BLUETOOTH_ADMIN)
                && CheckPermissionUtils.checkIsRegistPer(context,
                Manifest.permission.BLUETOOTH)
                && Build.VERSION.SDK_INT >= 18
                && context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        return getAdapterState() == BluetoothAdapter.STATE_ON;
    }

    public static int getAdapterState() {
        BluetoothAdapter bluetoothAdapter = getAdapter();
        return null != bluetoothAdapter ? bluetoothAdapter.getState()
                : 0;
    }

    public static BluetoothAdapter getAdapter() {

        if (null == adapter) {
            // Stored in a static field on the first call; a null result is looked up again on
            // every later call.
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        return adapter;
    }

}
