/*
 * Singleton whose only method delegates to BluetoothClientManager, so it never holds a client of
 * its own.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.BluetoothClient;

/**
 * 配网代码取蓝牙客户端的入口，和 BluetoothClientManager 是同一个客户端
 */
public class BluetoothManager {

    private static final BluetoothManager INSTANCE = new BluetoothManager();

    public static BluetoothManager getInstance() {
        return INSTANCE;
    }

    public BluetoothClient getBluetoothClient() {
        return BluetoothClientManager.getInstance().getClient();
    }
}
