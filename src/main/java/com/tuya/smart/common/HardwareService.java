/*
 * LAN hardware service contract: the HardwareManager operations, plus adding a gateway by hand and
 * attaching or detaching general event listeners.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

/**
 * 局域网硬件服务：网关层之外还能手工加网关、登记一般事件监听
 */
public interface HardwareService extends HardwareManager {

    void addDevice(HgwBean bean);

    void addEventListener(EventListener eventListener);

    void removeEventListener(EventListener eventListener);
}
