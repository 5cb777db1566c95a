// Stand-in for the inuker BluetoothKit library (not served): the answer to a connect, with the
// peer's GATT profile.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse extends BleTResponse<BleGattProfile> {
}
