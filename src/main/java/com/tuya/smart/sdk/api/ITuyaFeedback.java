package com.tuya.smart.sdk.api;

/**
 * 用户反馈（应用里还没有调用它的地方）
 */
public interface ITuyaFeedback {
}
