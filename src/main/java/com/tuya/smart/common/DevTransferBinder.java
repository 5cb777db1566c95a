/*
 * Android Binder that exposes a DevTransferService and forwards device responses and gateway
 * online changes to a single DevEventListener. Dispatches are dropped while no listener is set,
 * and setListener replaces any earlier listener.
 */
package com.tuya.smart.common;

import android.os.Binder;

import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.hardware.service.DevTransferService;

public class DevTransferBinder extends Binder {
    private DevTransferService transferService;
    private DevEventListener listener;

    public DevTransferBinder(DevTransferService transferService) {
        this.transferService = transferService;
    }

    public DevTransferService getTransferService() {
        return transferService;
    }

    public void dispatchResult(HResponse response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public void setListener(DevEventListener listener) {
        this.listener = listener;
    }

    public void dispatchGwStatus(HgwBean gwDevBean, boolean online) {
        if (listener != null) {
            listener.onGwStatusChanged(gwDevBean,online);
        }
    }



}
