// Stand-in for the inuker BluetoothKit library (com.inuker.bluetooth.library, not served by any
// registry) and the BLE radio behind it. The radio is hardware and is not rebuilt here: this client
// has no radio: it hears the peripherals a test puts in range (com.tuya.smart.stub.device.BleAir),
// reports their advertisements while a scan runs, and carries connects, characteristic writes and
// notifications to them. With nothing in range a scan starts, hears nothing and stops when its time is up.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.stub.device.BleAir;
import com.tuya.smart.stub.device.BlePeripheral;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (BluetoothClient.this) {
                    if (current != response) {
                        return;
                    }
                }
                // peripherals advertise over and over: each round of the scan hears them again
                for (BlePeripheral peripheral : BleAir.inRange()) {
                    byte[] record = peripheral.getScanRecord();
                    if (record != null) {
                        response.onDeviceFounded(new SearchResult(peripheral.getName(),
                                peripheral.getAddress(), peripheral.getRssi(), record));
                    }
                }
                handler.postDelayed(this, ADVERTISING_INTERVAL);
            }
        });
    }

    private static final long ADVERTISING_INTERVAL = 500;

    public void search(SearchRequest request, SearchResponse response) {
        search(request.getDuration(), response);
    }

    /** Open connections by address. */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    private final Map<String, BleConnectStatusListener> statusListeners = new ConcurrentHashMap<>();

    private final class Connection implements BlePeripheral.Link {
        final String mac;
        final BlePeripheral peripheral;
        final Map<String, BleNotifyResponse> notifies = new ConcurrentHashMap<>();

        Connection(String mac, BlePeripheral peripheral) {
            this.mac = mac;
            this.peripheral = peripheral;
        }

        @Override
        public void notify(final UUID service, final UUID character, final byte[] value) {
            final BleNotifyResponse response = notifies.get(service + "/" + character);
            if (response != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        response.onNotify(service, character, value);
                    }
                });
            }
        }

        @Override
        public void disconnected() {
            if (connections.remove(mac, this)) {
                statusChanged(mac, 32);
            }
        }
    }

    private void statusChanged(final String mac, final int status) {
        final BleConnectStatusListener listener = statusListeners.get(mac);
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnectStatusChanged(mac, status);
                }
            });
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.put(mac, listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.remove(mac, listener);
    }

    /**
     * Connects to a peripheral in range: code 0 with its services, -1 when it is not there or refuses.
     */
    public void connect(final String mac, final BleConnectResponse response) {
        BlePeripheral peripheral = BleAir.find(mac);
        Connection connection = peripheral == null ? null : new Connection(mac, peripheral);
        final List<UUID> services = connection == null ? null : peripheral.connect(connection);
        if (services != null) {
            connections.put(mac, connection);
            statusChanged(mac, 16);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(services != null ? 0 : -1,
                        services != null ? new BleGattProfile(services) : null);
            }
        });
    }

    /**
     * Connects as {@link #connect(String, BleConnectResponse)}, tried once more for each retry the
     * options allow while the peripheral refuses or is not in range.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        // Only the connect retry count is used here; the options' timeouts and service discovery
        // retries are ignored, while BluetoothKit applies them to each connect attempt.
        final int[] triesLeft = {options.getConnectRetry()};
        connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code != 0 && triesLeft[0]-- > 0) {
                    connect(mac, this);
                } else {
                    response.onResponse(code, data);
                }
            }
        });
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(mac);
        if (connection != null) {
            connection.peripheral.disconnect();
            statusChanged(mac, 32);
        }
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            connection.notifies.put(service + "/" + character, response);
        }
        final int code = connection != null ? 0 : -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code);
            }
        });
    }

    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            connection.notifies.remove(service + "/" + character);
        }
        final int code = connection != null ? 0 : -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code);
            }
        });
    }

    /**
     * Reads a characteristic of a connected peripheral: code 0 with its value, -1 when not
     * connected or the peripheral has no value to give.
     */
    public void read(String mac, UUID service, UUID character, final BleReadResponse response) {
        Connection connection = connections.get(mac);
        final byte[] value = connection != null ? connection.peripheral.read(service, character) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(value != null ? 0 : -1, value);
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value,
                      final BleWriteResponse response) {
        Connection connection = connections.get(mac);
        final int code = connection != null && connection.peripheral.write(service, character,
                value.clone()) ? 0 : -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void readRssi(String mac, final BleReadRssiResponse response) {
        Connection connection = connections.get(mac);
        final int code = connection != null ? 0 : -1;
        final Integer rssi = connection != null ? connection.peripheral.getRssi() : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, rssi);
            }
        });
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
