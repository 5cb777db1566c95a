/*
 * Moves a BLE node that is already logged in over to another mesh. It writes three encrypted
 * frames to the pair characteristic and then reads that characteristic back. Each write starts
 * only from the previous write's response, so the frames go strictly in order, and a failed write
 * ends the chain. The frames are built in the constructor, so the session key must be known before
 * the action is created.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.tuya.smart.android.common.utils.L;

import java.util.UUID;

/**
 * 把登录着的节点改到目标 mesh：往配对特征依次写 0x04 新名字、0x05 新密码、0x06 长期密钥（各自用 sessionKey 加密），
 * 再读回 0x07 表示节点收下了
 */
public class MeshResetNameAction extends ActivatorListener {
    private static final String TAG = "MeshResetNameAction";

    public static final String ERROR_RESET_NAME = "reset_name_error";

    private static final byte SET_NAME = 0x04;
    private static final byte SET_PASSWORD = 0x05;
    private static final byte SET_LTK = 0x06;
    private static final byte SET_DONE = 0x07;

    private final String mac;
    private final byte[][] steps;
    private ActivatorCallback callback;

    /**
     * ltk 为 null 时用全 0
     */
    public MeshResetNameAction(String mac, byte[] meshName, byte[] password, byte[] ltk, byte[] sessionKey,
                               ActivatorCallback callback) {
        this.mac = mac;
        this.callback = callback;
        byte[] longTermKey = ltk != null ? ltk : new byte[16];
        steps = new byte[][]{
                step(SET_NAME, sessionKey, meshName),
                step(SET_PASSWORD, sessionKey, password),
                step(SET_LTK, sessionKey, longTermKey)};
    }

    /**
     * A frame is the command byte followed by the value encrypted with the session key; a 16-byte
     * ciphertext gives a 17-byte frame.
     */
    private static byte[] step(byte command, byte[] sessionKey, byte[] value) {
        byte[] encrypted = AES.encrypt(sessionKey, value);
        byte[] out = new byte[1 + encrypted.length];
        out[0] = command;
        System.arraycopy(encrypted, 0, out, 1, encrypted.length);
        return out;
    }

    /**
     * Each call starts a separate chain, so calling it twice would interleave two sets of writes.
     */
    public void start() {
        write(0);
    }

    private void write(final int index) {
        final UUID service = Manufacture.getDefault().getUUID(Manufacture.UUIDType.SERVICE);
        final UUID pair = Manufacture.getDefault().getUUID(Manufacture.UUIDType.PAIR);
        // Once the last frame is acknowledged, index equals the step count, and the node's answer
        // is read instead of writing.
        if (index == steps.length) {
            getClient().read(mac, service, pair, new BleReadResponse() {
                @Override
                public void onResponse(int code, byte[] data) {
                    // Copied once, so a stop() between the null check and the call cannot cause a
                    // NullPointerException.
                    ActivatorCallback current = callback;
                    if (current == null) {
                        return;
                    }
                    // A failed read, an empty answer or any first byte other than the done command
                    // all count as refusal.
                    if (code == 0 && data != null && data.length > 0 && data[0] == SET_DONE) {
                        current.onSuccess();
                    } else {
                        L.d(TAG, "node refused the new mesh");
                        current.onFailure(ERROR_RESET_NAME, "node refused the new mesh");
                    }
                }
            });
            return;
        }
        getClient().write(mac, service, pair, steps[index], new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (callback == null) {
                    return;
                }
                // Any nonzero status ends the chain, for example with the message "write 3", and
                // the remaining frames are not sent.
                if (code != 0) {
                    callback.onFailure(ERROR_RESET_NAME, "write " + code);
                } else {
                    write(index + 1);
                }
            }
        });
    }

    /**
     * Drops responses still in flight and stops the chain from writing the next frame; a write
     * already issued is not cancelled.
     */
    public void stop() {
        callback = null;
    }
}
