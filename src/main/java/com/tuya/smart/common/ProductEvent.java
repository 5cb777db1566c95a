package com.tuya.smart.common;

/**
 * 产品变化事件，ProductEventListener 在主线程收到它
 */
public class ProductEvent {
}
