/*
 * A single shared, thread-safe map from device id to DeviceBean. getDev checks for a null id
 * first, because ConcurrentHashMap.get throws on a null key.
 */
package com.syteno.stencil.global.model;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 体验（虚拟）设备：不在家庭数据缓存里的演示设备，面板按设备 id 从这里取（本应用不下发体验设备，表为空）
 */
public class SyteNoTasteDevice {

    private static final SyteNoTasteDevice INSTANCE = new SyteNoTasteDevice();

    private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();

    public static SyteNoTasteDevice getInstance() {
        return INSTANCE;
    }

    /**
     * 没有这个体验设备时为 null
     */
    public DeviceBean getDev(String devId) {
        return devId == null ? null : devices.get(devId);
    }
}
