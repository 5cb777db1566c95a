/*
 * Runs the pairing exchange as a chain of callbacks. start writes the request, the write callback
 * issues the read, and the read callback checks the reply and derives the session key. Success or
 * failure goes to the Callback once. stop only drops the callback, so BLE operations already
 * issued still complete, but silently.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.tuya.smart.android.common.utils.L;

import java.util.UUID;

/**
 * 登录一个已连上的 mesh 节点：往配对特征写 0x0C + 随机数 randm + 用 mesh 名和密码加密的 randm，
 * 再读回节点的 0x0D + rands + 校验，由 NonceFactory 校验并算出会话密钥（sessionKey）
 */
public class MeshLoginAction extends ActivatorListener {
    private static final String TAG = "MeshLoginAction";

    public static final String ERROR_LOGIN = "login_error";

    private static final byte PAIR_REQUEST = 0x0C;
    private static final byte PAIR_RESPONSE = 0x0D;

    private final byte[] meshName;
    private final byte[] password;
    private Callback callback;

    public MeshLoginAction(byte[] meshName, byte[] password, Callback callback) {
        // The arrays are cloned, so later changes by the caller do not affect the login. Both must
        // hold at least 16 bytes, because the XOR loop reads indexes 0 to 15.
        this.meshName = meshName.clone();
        this.password = password.clone();
        this.callback = callback;
    }

    public void start(final String mac) {
        final byte[] randm = NonceFactory.randomBytes(8);
        // randm fills the first 8 bytes, and the other 8 stay zero.
        byte[] plain = new byte[16];
        System.arraycopy(randm, 0, plain, 0, randm.length);
        byte[] nameXorPassword = new byte[16];
        for (int i = 0; i < 16; i++) {
            nameXorPassword[i] = (byte) (meshName[i] ^ password[i]);
        }
        byte[] encrypted = AES.encrypt(plain, nameXorPassword);
        byte[] request = new byte[17];
        request[0] = PAIR_REQUEST;
        System.arraycopy(randm, 0, request, 1, 8);
        // Request layout, 17 bytes in all: 0x0C, then randm, then bytes 8 to 15 of the ciphertext.
        System.arraycopy(encrypted, 8, request, 9, 8);

        final UUID service = Manufacture.getDefault().getUUID(Manufacture.UUIDType.SERVICE);
        final UUID pair = Manufacture.getDefault().getUUID(Manufacture.UUIDType.PAIR);
        getClient().write(mac, service, pair, request, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != 0) {
                    fail(ERROR_LOGIN, "pair write " + code);
                    return;
                }
                getClient().read(mac, service, pair, new BleReadResponse() {
                    @Override
                    public void onResponse(int code, byte[] data) {
                        // A failed read, a reply shorter than 17 bytes, or one that does not start
                        // with 0x0D all count as a refusal.
                        if (code != 0 || data == null || data.length < 17 || data[0] != PAIR_RESPONSE) {
                            L.d(TAG, "login refused by " + mac);
                            fail(ERROR_LOGIN, "login refused");
                            return;
                        }
                        byte[] rands = new byte[8];
                        System.arraycopy(data, 1, rands, 0, 8);
                        byte[] sk = new byte[16];
                        // sk takes bytes 1 to 16, which begin with the same 8 bytes as rands.
                        System.arraycopy(data, 1, sk, 0, 16);
                        byte[] sessionKey = NonceFactory.generateSessionKey(meshName, password, randm, rands, sk);
                        // A null key means NonceFactory's check of the reply failed.
                        if (sessionKey == null) {
                            fail(ERROR_LOGIN, "auth check failed");
                        } else if (callback != null) {
                            callback.onSuccess(sessionKey);
                        }
                    }
                });
            }
        });
    }

    private void fail(String code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    public void stop() {
        callback = null;
    }

    public interface Callback {
        void onSuccess(byte[] sessionKey);

        void onFailure(String code, String error);
    }
}
