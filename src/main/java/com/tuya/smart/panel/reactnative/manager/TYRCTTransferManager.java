/*
 * Registers a bridge module named TYRCTTransferManager that exposes no methods to JS. It keeps the
 * device id given at construction until onDestroy, which the panel package calls on teardown, sets
 * it back to null.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * RN 模块 "TYRCTTransferManager"：面板的透传通道。本应用的设备 SDK 没有透传数据，模块只登记名字，
 * 面板查到它即知道通道存在；onDestroy 随面板包一起调用
 */
public class TYRCTTransferManager extends ReactContextBaseJavaModule {

    private String mDevId;

    public TYRCTTransferManager(ReactApplicationContext reactContext, String devId) {
        super(reactContext);
        mDevId = devId;
    }

    @Override
    public String getName() {
        return "TYRCTTransferManager";
    }

    public void onDestroy() {
        mDevId = null;
    }
}
