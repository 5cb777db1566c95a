package com.syteno.stencil.event.type;

/**
 * 共享设备列表变化后发出
 */
public class ShareNewEventModel {
}
