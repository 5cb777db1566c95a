package com.tuya.smart.common;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

/**
 * 给登录着的节点设新的节点地址：往命令特征写一帧 opcode 0xE0、参数为新地址（低字节在前），
 * 用 sessionKey 和 mac + 序号的 nonce 加密；节点认不出（密钥或厂商不对）时写入失败
 */
public class ResetMeshAddressAction extends ActivatorListener {

    public static final String ERROR_RESET_ADDRESS = "reset_address_error";

    private static final byte OPCODE_SET_ADDRESS = (byte) 0xE0;

    private static int sequence = 1;

    private final ResetMeshAddressBuilder builder;

    ResetMeshAddressAction(ResetMeshAddressBuilder builder) {
        this.builder = builder;
    }

    private static synchronized int nextSequence() {
        return sequence++ & 0xFFFFFF;
    }

    public void start() {
        int sn = nextSequence();
        byte[] frame = new byte[20];
        frame[0] = (byte) sn;
        frame[1] = (byte) (sn >> 8);
        frame[2] = (byte) (sn >> 16);
        frame[7] = OPCODE_SET_ADDRESS;
        frame[8] = (byte) (builder.vendorId >> 8);
        frame[9] = (byte) builder.vendorId;
        frame[10] = (byte) builder.meshAddress;
        frame[11] = (byte) (builder.meshAddress >> 8);
        byte[] nonce = NonceFactory.macToIvWithSn(builder.macAddress, sn);

        CommandBean writeBean = CommandBean.newInstance();
        writeBean.type = CommandBean.CommandType.WRITE;
        writeBean.macAddress = builder.macAddress;
        writeBean.serviceUUID = Manufacture.getDefault().getUUID(Manufacture.UUIDType.SERVICE);
        writeBean.characteristicUUID = Manufacture.getDefault().getUUID(Manufacture.UUIDType.COMMAND);
        writeBean.data = AES.encrypt(builder.sessionKey, nonce, frame);
        executeCommand(writeBean, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (builder.callback == null) {
                    return;
                }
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
