/*
 * isBleSupported asks the package manager for the BLE feature, and isBluetoothEnabled asks the
 * default adapter whether it is on.
 */
package com.syteno.stencil.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The phone's Bluetooth: whether it speaks Bluetooth LE, and whether it is on.
 */
public class BluetoothUtils {

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A phone without a Bluetooth adapter gets null here, which counts as off.
        return adapter != null && adapter.isEnabled();
    }
}
