// Stand-in for the inuker BluetoothKit library (not served): notifications of a characteristic, and
// the answer to enabling them.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse extends BleResponse {

    void onNotify(UUID service, UUID character, byte[] value);
}
