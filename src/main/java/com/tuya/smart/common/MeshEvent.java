package com.tuya.smart.common;

/**
 * mesh数据变更通知
 */
public class MeshEvent {
}
