/*
 * Sends a Wi-Fi configuration to one mesh node in steps that must run in order. start enables
 * notifications, and the notify completion starts writing the chunks one by one. The command then
 * ends with the node's notified answer, or with the last write when noResponse is set. A shared
 * finished flag stops any further writes and makes finish report to the builder's CommandAction at
 * most once.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.tuya.smart.android.common.utils.L;

import java.nio.charset.StandardCharsets;

/**
 * 发给 mesh 里一个已登录节点的 Wi-Fi 配置（MeshActivatorRequestBuilder 建）：Wi-Fi 名、密码和配网 token
 * 拼成 JSON {ssid, passwd, token}，每帧带 8 字节（参数区：片号、片数、8 字节数据），opcode 0xE5，目的地址是
 * 节点地址；帧用 sessionKey 和 mac + 序号的 nonce 加密后写命令特征。先打开通知，节点收齐后用同一 opcode
 * 通知应答：参数首字节 0 为收下了（它去连 Wi-Fi、再用 token 上云），否则是它连不上这个 Wi-Fi。
 * noResponse 时写完即算成功
 */
public class MeshCommand extends BlueMeshActivator2 {
    private static final String TAG = "MeshCommand";

    public static final String ERROR_WRITE = "mesh_command_write_error";
    public static final String ERROR_WIFI_REFUSED = "wifi_config_refused";

    static final byte OPCODE_WIFI_CONFIG = (byte) 0xE5;
    private static final int CHUNK_SIZE = 8;

    private final MeshActivatorRequestBuilder builder;
    private NotificationAction notificationAction;
    /**
     * Set by finish and cancel, and checked before every write and every report.
     */
    private boolean finished;

    MeshCommand(MeshActivatorRequestBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        finished = false;
        notificationAction = new NotificationAction(builder.getMacAddress(), builder.getSessionKey(),
                new NotificationAction.ActionCallback() {
                    @Override
                    public void onData(byte[] frame) {
                        onAnswer(frame);
                    }

                    @Override
                    public void onComplete() {
                        // Writing starts only after notifications are on, so the node's answer
                        // cannot be missed.
                        writeChunks(chunks(), 0);
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        finish(code, error);
                    }
                });
        notificationAction.enableNotify();
    }

    private byte[][] chunks() {
        JSONObject config = new JSONObject(true);
        config.put("ssid", builder.getSsid());
        config.put("passwd", builder.getPassword());
        config.put("token", builder.getToken());
        byte[] data = config.toJSONString().getBytes(StandardCharsets.UTF_8);
        // Ceiling division: a 45-byte JSON gives (45 + 7) / 8 = 6 chunks, and the last chunk holds
        // 5 data bytes followed by 3 zero bytes.
        int count = (data.length + CHUNK_SIZE - 1) / CHUNK_SIZE;
        // Each chunk is 10 bytes: index, count, then 8 data bytes.
        byte[][] chunks = new byte[count][10];
        for (int i = 0; i < count; i++) {
            // The index and the count are each stored as a single byte.
            chunks[i][0] = (byte) i;
            chunks[i][1] = (byte) count;
            System.arraycopy(data, i * CHUNK_SIZE, chunks[i], 2, Math.min(CHUNK_SIZE, data.length - i * CHUNK_SIZE));
        }
        return chunks;
    }

    private void writeChunks(final byte[][] chunks, final int index) {
        if (finished) {
            return;
        }
        // Without noResponse, sending the last chunk only waits. Success or refusal comes later
        // through onAnswer.
        if (index == chunks.length) {
            if (builder.isNoResponse()) {
                finish(null, null);
            }
            return;
        }
        byte[] data = TuyaBlueMeshClient.encryptCommand(builder.getMacAddress(), builder.getSessionKey(),
                builder.getMeshAddress(), OPCODE_WIFI_CONFIG, builder.getVendorId(), chunks[index]);
        writeCommand(builder.getMacAddress(), data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // The next chunk is written only after this one is acknowledged. A non-zero code
                // stops the sequence and reports which chunk failed.
                if (code != 0) {
                    finish(ERROR_WRITE, "node refused frame " + index + ": " + code);
                } else {
                    writeChunks(chunks, index + 1);
                }
            }
        });
    }

    /**
     * 通知来的一帧（已解密）：3..4 是发出的节点地址，7 是 opcode，10 起是参数
     */
    private void onAnswer(byte[] frame) {
        // Frames shorter than 20 bytes, or carrying another opcode, are not answers to this
        // command.
        if (frame.length < 20 || frame[7] != OPCODE_WIFI_CONFIG) {
            return;
        }
        // The source address is little-endian: bytes 0x05, 0x01 give 0x0105 = 261. Answers from
        // any other node are ignored.
        int src = (frame[3] & 0xFF) | ((frame[4] & 0xFF) << 8);
        if (src != builder.getMeshAddress()) {
            return;
        }
        L.d(TAG, "node " + src + " answered " + frame[10]);
        if (frame[10] == 0) {
            finish(null, null);
        } else {
            finish(ERROR_WIFI_REFUSED, "the device can't join " + builder.getSsid());
        }
    }

    private void finish(String code, String error) {
        if (finished) {
            return;
        }
        finished = true;
        // Clearing the callback keeps later notifications from reaching onAnswer. The
        // notifications themselves stay enabled.
        if (notificationAction != null) {
            notificationAction.clearCallback();
        }
        ActivatorListener.CommandAction action = builder.getCommandAction();
        // Without a CommandAction, the result is only recorded in finished.
        if (action == null) {
            return;
        }
        if (code == null) {
            action.onSuccess();
        } else {
            action.onError(code, error);
        }
    }

    @Override
    public void cancel() {
        // Unlike finish, cancel reports nothing to the CommandAction, and it also turns
        // notifications off.
        finished = true;
        if (notificationAction != null) {
            notificationAction.clearCallback();
            notificationAction.disableNotify();
        }
    }
}
