/*
 * Describes one GATT operation for a mesh node in public mutable fields.
 */
package com.tuya.sdk.tuyamesh.bean;

import java.util.UUID;

/**
 * 发给 mesh 节点的一条 GATT 操作：打开/关闭通知或写一个特征值
 */
public class CommandBean {

    public enum CommandType {
        ENABLE_NOTIFY, DISABLE_NOTIFY, WRITE
    }

    /**
     * Defaults to ENABLE_NOTIFY, so a bean whose type is never set asks for notifications.
     */
    public CommandType type = CommandType.ENABLE_NOTIFY;
    public String macAddress;
    public UUID serviceUUID;
    public UUID characteristicUUID;
    public byte[] data;

    /**
     * Same as the no-arg constructor; every field except type starts null.
     */
    public static CommandBean newInstance() {
        return new CommandBean();
    }
}
