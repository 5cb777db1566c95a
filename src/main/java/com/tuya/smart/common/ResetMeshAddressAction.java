/*
 * Builds one encrypted set-address command from a ResetMeshAddressBuilder's fields and writes it
 * through the inherited writeCommand. It then maps the write result code onto Callback. start is
 * the only entry point, and each call sends one frame.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * 给登录着的节点设新的节点地址：往命令特征写一帧 opcode 0xE0、参数为新地址（低字节在前），
 * 用 sessionKey 和 mac + 序号的 nonce 加密；节点认不出（密钥或厂商不对）时写入失败
 */
public class ResetMeshAddressAction extends ActivatorListener {

    public static final String ERROR_RESET_ADDRESS = "reset_address_error";

    private static final byte OPCODE_SET_ADDRESS = (byte) 0xE0;

    private final ResetMeshAddressBuilder builder;

    ResetMeshAddressAction(ResetMeshAddressBuilder builder) {
        this.builder = builder;
    }

    public void start() {
        // Only the low 16 bits of meshAddress are sent: 0x1234 becomes {0x34, 0x12}, and higher
        // bits are dropped.
        byte[] address = {(byte) builder.meshAddress, (byte) (builder.meshAddress >> 8)};
        // The sequence argument is always 0 here.
        byte[] data = TuyaBlueMeshClient.encryptCommand(builder.macAddress, builder.sessionKey, 0, OPCODE_SET_ADDRESS,
                builder.vendorId, address);
        writeCommand(builder.macAddress, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // Without a callback, the write still happens and its result is ignored.
                if (builder.callback == null) {
                    return;
                }
                // Only result code 0 counts as success; any other code reports ERROR_RESET_ADDRESS
                // with the requested address.
                if (code == 0) {
                    builder.callback.onSuccess();
                } else {
                    builder.callback.onFailure(ERROR_RESET_ADDRESS, "node refused address " + builder.meshAddress);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onFailure(String errorCode, String error);
    }
}
