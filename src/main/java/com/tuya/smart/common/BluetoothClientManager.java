/*
 * Eager singleton holding one BluetoothClient, created on first use from the SDK's application
 * context.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * 全进程共用一个蓝牙客户端
 */
public class BluetoothClientManager {

    private static final BluetoothClientManager INSTANCE = new BluetoothClientManager();

    private BluetoothClient client;

    public static BluetoothClientManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that concurrent first calls create only one client.
     */
    public synchronized BluetoothClient getClient() {
        if (client == null) {
            client = new BluetoothClient(TuyaSdk.getApplication());
        }
        return client;
    }
}
