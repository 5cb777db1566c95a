package com.tuya.smart.common;

/**
 * 场景事件通知
 */
public class SceneEvent {
}
