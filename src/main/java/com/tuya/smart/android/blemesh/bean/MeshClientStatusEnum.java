/*
 * Lists the three client states that getStatus can report, in connection order.
 */
package com.tuya.smart.android.blemesh.bean;

/**
 * mesh 客户端的状态：没启动或已停止、正在找可连的节点、已连上
 */
public enum MeshClientStatusEnum {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
