/*
 * Holds only the ActivatorCallback type; the private constructor keeps the class from being
 * instantiated.
 */
package com.tuya.smart.common;

/**
 * mesh Wi-Fi 网关配网：经 mesh 连接把 Wi-Fi 名、密码和配网 token 发给网关节点（MeshCommand）
 */
public final class MeshWifiActivator {

    private MeshWifiActivator() {
    }

    /**
     * 网关节点收下（onSuccess）或拒绝（onError）Wi-Fi 配置
     */
    public interface ActivatorCallback extends ActivatorListener.CommandAction {
    }
}
