package com.tuya.smart.sdk.api;

/**
 * 消息中心（应用里还没有调用它的地方）
 */
public interface ITuyaMessage {
}
