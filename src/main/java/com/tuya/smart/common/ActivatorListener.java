/*
 * Base for single operations on a mesh node. Subclasses describe a Bluetooth action as a
 * CommandBean and run it through executeCommand on the one process-wide client. writeCommand is
 * the shortcut for a plain write, taking the service and command characteristic UUIDs from
 * Manufacture's default profile. Results travel back through the BleResponse given, and callers
 * report them upward through ActivatorCallback or CommandAction.
 */
package com.tuya.smart.common;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.Manufacture;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

/**
 * mesh 节点上的一步操作（登录、改名、通知……）的基类：把 CommandBean 交给蓝牙客户端执行
 */
public abstract class ActivatorListener {

    /**
     * Always goes through BluetoothClientManager, so every operation shares one lazily created
     * client.
     */
    protected BluetoothClient getClient() {
        return BluetoothClientManager.getInstance().getClient();
    }

    /**
     * 按 command.type 打开通知、关闭通知或写特征值，结果回到 response
     */
    protected void executeCommand(CommandBean command, BleResponse response) {
        BluetoothClient client = getClient();
        // The response is cast to the type that matches the action, so the caller must pass a
        // BleWriteResponse for WRITE and a BleUnnotifyResponse for DISABLE_NOTIFY; a mismatched
        // one throws ClassCastException.
        switch (command.type) {
            case WRITE:
                client.write(command.macAddress, command.serviceUUID, command.characteristicUUID, command.data,
                        (BleWriteResponse) response);
                break;
            case DISABLE_NOTIFY:
                client.unnotify(command.macAddress, command.serviceUUID, command.characteristicUUID,
                        (BleUnnotifyResponse) response);
                break;
            default:
                // NotificationAction.disableNotify 不设 type，只给关闭通知的应答
                if (response instanceof BleUnnotifyResponse) {
                    client.unnotify(command.macAddress, command.serviceUUID, command.characteristicUUID,
                            (BleUnnotifyResponse) response);
                } else {
                    // Any other type that is not paired with an unnotify response is treated as
                    // enabling notifications, so the response must then be a BleNotifyResponse.
                    client.notify(command.macAddress, command.serviceUUID, command.characteristicUUID,
                            (BleNotifyResponse) response);
                }
                break;
        }
    }

    /**
     * 把一帧（已加密）写到节点 mac 的命令特征
     */
    protected void writeCommand(String mac, byte[] data, BleWriteResponse response) {
        // A fresh bean per call; only data and mac vary, so every frame goes to the same service
        // and command characteristic.
        CommandBean writeBean = CommandBean.newInstance();
        writeBean.type = CommandBean.CommandType.WRITE;
        writeBean.macAddress = mac;
        writeBean.serviceUUID = Manufacture.getDefault().getUUID(Manufacture.UUIDType.SERVICE);
        writeBean.characteristicUUID = Manufacture.getDefault().getUUID(Manufacture.UUIDType.COMMAND);
        writeBean.data = data;
        executeCommand(writeBean, response);
    }

    /**
     * 一步操作的结果
     */
    public interface ActivatorCallback {
        void onSuccess();

        void onFailure(String code, String error);

        /**
         * 写特征值有了应答
         */
        default void onWriteResponse() {
        }
    }

    /**
     * 发给节点的一条命令的结果（MeshActivatorRequestBuilder 建的 MeshCommand）
     */
    public interface CommandAction {
        void onSuccess();

        void onError(String code, String error);
    }
}
