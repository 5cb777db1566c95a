/*
 * A presenter bound to one device id with no behaviour of its own; construction and teardown go
 * straight to BaseDevicePresenter2.
 */
package com.tuya.smart.camera.reactnative.presenter;

import android.content.Context;

import unnamed.BaseDevicePresenter2;

public class TYRCTCameraPresnter extends BaseDevicePresenter2 {

    public TYRCTCameraPresnter(Context context, String devId) {
        super(context, devId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
