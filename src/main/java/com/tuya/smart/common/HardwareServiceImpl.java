/*
 * Implements the hardware service by delegating to two managers created in the constructor.
 * Gateway operations and device listeners go to the gateway manager, and general event listeners
 * go to the event listener manager. Callers should call init before the other methods and release
 * when done, since both of these forward to the two managers in the same order.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public class HardwareServiceImpl implements HardwareService {
    private static final String TAG = "TuyaHardwareServiceImpl";
    private GatewayManager gatewayManager;
    private EventListenerManager listenerManager;

    public HardwareServiceImpl() {
        gatewayManager = new GatewayManager();
        listenerManager = new EventListenerManager();
    }

    @Override
    public void init(Context context) {
        gatewayManager.init(context);
        listenerManager.init(context);
    }

    @Override
    public void sendData(String devId, int value, byte[] data, DataCallback callback) {
        if (gatewayManager != null) {
            // Results reach the caller through the callback, not through a return value.
            gatewayManager.sendData(devId, value, data, callback);
        }
    }

    @Override
    public void removeDevice(String devId) {
        gatewayManager.removeDevice(devId);
    }

    @Override
    public HgwBean getDevice(String devId) {
        return gatewayManager.getDevice(devId);
    }

    @Override
    public List<HgwBean> getDevices() {
        return gatewayManager.getDevices();
    }

    @Override
    public void addDevice(HgwBean bean) {
        gatewayManager.addDevice(bean);
    }

    @Override
    public void addEventListener(EventListener eventListener) {
        // Listeners of this type are kept by the listener manager, unlike DevEventListener, which
        // goes to the gateway manager.
        listenerManager.addEventListener(eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        listenerManager.removeEventListener(eventListener);
    }

    @Override
    public void addListener(DevEventListener eventListener) {
        gatewayManager.addListener(eventListener);
    }

    @Override
    public void removeListener(DevEventListener eventListener) {
        gatewayManager.removeListener(eventListener);
    }

    @Override
    public void release(Context context) {
        gatewayManager.release(context);
        listenerManager.release(context);
    }
}
