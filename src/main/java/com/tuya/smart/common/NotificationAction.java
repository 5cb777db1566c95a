/*
 * Manages one BLE device, identified by its mac, through the manufacturer's service and notify
 * characteristic. It enables and disables notifications, decrypts each incoming packet with a
 * session key, and writes raw bytes. Each operation builds a CommandBean and hands it to
 * executeCommand from ActivatorListener, together with a response handler. The shared callback
 * field receives completion, failure, decrypted data and write acknowledgements until
 * clearCallback sets it to null.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.tuya.sdk.tuyamesh.bean.CommandBean;
import com.tuya.smart.android.common.utils.L;

import java.util.UUID;

public class NotificationAction extends ActivatorListener {
    private String mac;
    private ActionCallback callback;
    private static final String TAG = "NotificationAction";

    /**
     * Cloned in the constructor, so later changes to the caller's array do not alter the key used
     * to decrypt.
     */
    private final byte[] sessionKey;

    /**
     * A single instance serves both roles: onResponse reports whether enabling succeeded, and
     * onNotify receives every packet that arrives afterwards.
     */
    private final BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(final UUID service, final UUID character, final byte[] value) {
            L.d(TAG, "service: " + service.toString() + "character: " + character.toString() + HexUtils.toHexString(value, ":"));
            handleNotifyData(service, character, value);
        }

        @Override
        public void onResponse(int code) {
            L.d(TAG, "code: " + code);
            if (callback == null) {
                return;
            }
            // Only code 0 counts as success; any other code reaches onFailure as text, so code 3
            // becomes "3".
            if (code == 0) {
                // As with the other callback uses, a response after clearCallback is ignored.
                callback.onComplete();
            } else {
                callback.onFailure(String.valueOf(code), "onNotify unEnable");
            }
        }
    };

    /**
     * sessionKey must not be null, since clone() on it throws NullPointerException.
     */
    public NotificationAction(String mac, byte[] sessionKey, ActionCallback callback) {
        this.callback = callback;
        this.mac = mac;
        this.sessionKey = sessionKey.clone();
    }

    /**
     * Sets only the service, mac and characteristic, leaving the command type at CommandBean's
     * default; the result arrives through notifyResponse.
     */
    public void enableNotify() {
        final Manufacture manufacture = Manufacture.getDefault();
        final UUID serviceUUID = manufacture.getUUID(Manufacture.UUIDType.SERVICE);
        final UUID characteristicUUID = manufacture.getUUID(Manufacture.UUIDType.NOTIFY);

        CommandBean notifyBean = CommandBean.newInstance();
        notifyBean.serviceUUID = serviceUUID;
        notifyBean.macAddress = mac;
        notifyBean.characteristicUUID = characteristicUUID;
        executeCommand(notifyBean, notifyResponse);
    }

    private void handleNotifyData(UUID service, UUID character, byte[] data) {

        // Packets that are null or shorter than five bytes cannot fill the nonce, so they are
        // logged and dropped.
        if (data == null || data.length < 5) {
            L.d(TAG, "Notify Data too short");
            return;
        }
        // The nonce from macToIv must be at least eight bytes long. For example, data[0..4]
        // overwrite notifyNonce[3..7].
        byte[] notifyNonce = NonceFactory.macToIv(mac);
        // the first five bytes of the packet complete the nonce
        System.arraycopy(data, 0, notifyNonce, 3, 5);
        // The whole packet, including those five nonce bytes, is passed to decrypt, and the
        // plaintext reaches onData only while a callback is set.
        final byte[] plaintext = AES.decrypt(sessionKey, notifyNonce, data);
        L.d(TAG, "Notify Data --> " + HexUtils.toHexString(plaintext, ","));
        if (callback != null)
            callback.onData(plaintext);
    }

    protected void parseFrame(byte[] response) {
        if (response.length >= 20) {
            int opcode = response[7] & 0xFF;
            int vendorId = (response[8] << 8) + (response[9] & 0xFF);
            if (vendorId == Manufacture.getDefault().getVendorId()) {
                int address = (response[3] & 0xFF) + (response[4] << 8);
                byte[] params = new byte[10];
                System.arraycopy(response, 10, params, 0, 10);
            }
        }
    }

    /**
     * Targets the same service and characteristic as enableNotify; its result code is not passed
     * to callback.
     */
    public void disableNotify() {
        final Manufacture manufacture = Manufacture.getDefault();
        final UUID serviceUUID = manufacture.getUUID(Manufacture.UUIDType.SERVICE);
        final UUID characteristicUUID = manufacture.getUUID(Manufacture.UUIDType.NOTIFY);

        CommandBean notifyBean = CommandBean.newInstance();
        notifyBean.serviceUUID = serviceUUID;
        notifyBean.macAddress = mac;
        notifyBean.characteristicUUID = characteristicUUID;

        executeCommand(notifyBean, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
    }

    /**
     * Any response code triggers onWriteResponse, whether or not the write succeeded.
     */
    public void writeData(byte[] data) {
        final Manufacture manufacture = Manufacture.getDefault();
        final UUID serviceUUID = manufacture.getUUID(Manufacture.UUIDType.SERVICE);
        final UUID characteristicUUID = manufacture.getUUID(Manufacture.UUIDType.NOTIFY);

        CommandBean writeBean = CommandBean.newInstance();
        writeBean.type = CommandBean.CommandType.WRITE;
        writeBean.data = data;
        writeBean.macAddress = mac;
        writeBean.serviceUUID = serviceUUID;
        writeBean.characteristicUUID = characteristicUUID;
        executeCommand(writeBean, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (callback != null) {
                    callback.onWriteResponse();
                }
            }
        });
    }

    /**
     * Afterwards every null check skips, so completion, failure, data and write results are
     * discarded.
     */
    public void clearCallback() {
        callback = null;
    }

    /**
     * Sends the single byte 0x01 through writeData, so its acknowledgement also arrives as
     * onWriteResponse.
     */
    public void sendProbe() {
        byte[] data = new byte[1];
        data[0] = 0x01;
        writeData(data);
    }

    /**
     * onFailure and onWriteResponse, which this class also calls, come from ActivatorCallback.
     */
    public interface ActionCallback extends ActivatorCallback {
        void onData(byte[] result);

        void onComplete();
    }
}
