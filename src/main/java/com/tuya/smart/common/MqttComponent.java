package com.tuya.smart.common;

/**
 * 挂在 MQTT 连接上的一个部件（例如连接状态的监听者 MqttListener）
 */
public interface MqttComponent {
}
