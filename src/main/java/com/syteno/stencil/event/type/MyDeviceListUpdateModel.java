package com.syteno.stencil.event.type;

/**
 * 请求刷新设备列表
 */
public class MyDeviceListUpdateModel {
}
