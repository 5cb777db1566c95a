/*
 * Android Service that hosts the LAN hardware service for as long as the service lives. onCreate
 * builds the binder, then the HardwareServiceImpl, then registers a listener that forwards each
 * gateway response and online or offline change to the binder, and only then calls init. onBind
 * returns that one binder to every client, and onDestroy releases the hardware service.
 */
package com.tuya.smart.android.hardware.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.common.DevEventListener;
import com.tuya.smart.common.DevTransferBinder;
import com.tuya.smart.common.HardwareService;
import com.tuya.smart.common.HardwareServiceImpl;

/**
 * 局域网硬件服务所在的 Android Service：起 HardwareServiceImpl，把网关的回复和上下线经
 * DevTransferBinder 交给绑定它的一方
 */
public class DevTransferService extends Service {

    private HardwareService hardwareService;
    private DevTransferBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder must exist before the listener is registered, because both listener callbacks
        // call into it.
        binder = new DevTransferBinder(this);
        hardwareService = new HardwareServiceImpl();
        hardwareService.addListener(new DevEventListener() {
            @Override
            public void onResponse(HResponse response) {
                binder.dispatchResult(response);
            }

            @Override
            public void onGwStatusChanged(HgwBean gwDevBean, boolean online) {
                binder.dispatchGwStatus(gwDevBean, online);
            }
        });
        // init runs only after addListener, so any response or status change raised once the
        // service starts already has a listener to reach.
        hardwareService.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public HardwareService getHardwareService() {
        return hardwareService;
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that arrives before onCreate assigned the field.
        if (hardwareService != null) {
            hardwareService.release(this);
        }
        super.onDestroy();
    }
}
