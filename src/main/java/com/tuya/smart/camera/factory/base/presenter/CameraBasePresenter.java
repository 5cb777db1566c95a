/*
 * Abstract presenter base built on a Context. Its device name, device id and product id getters
 * all return null unless a subclass overrides them.
 */
package com.tuya.smart.camera.factory.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public abstract class CameraBasePresenter extends BasePresenter {
    public CameraBasePresenter(Context context) {
        super(context);
    }

    public String getDeviceName() {
        return null;
    }

    public String getDevId() {
        return null;
    }

    public String getProductId() {
        return null;
    }
}
