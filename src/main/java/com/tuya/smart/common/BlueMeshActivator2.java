/*
 * Subclasses carry out one step over an existing mesh connection, sending through the inherited
 * executeCommand and writeCommand.
 */
package com.tuya.smart.common;

/**
 * 经已登录的 mesh 连接对一个节点做的一步配网（如 MeshCommand 发 Wi-Fi 配置）
 */
public abstract class BlueMeshActivator2 extends ActivatorListener {

    public abstract void start();

    /**
     * 取消后不再回调结果
     */
    public abstract void cancel();
}
