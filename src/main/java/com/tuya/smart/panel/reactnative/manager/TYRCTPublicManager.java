package com.tuya.smart.panel.reactnative.manager;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.syteno.stencil.event.BatteryChangedEvent;
import com.syteno.stencil.event.type.BatteryEventModel;

import unnamed.DataConverter;
import unnamed.PanelPresenter;

/**
 * RN 模块 "TYRCTPublicManager"：面板通用能力——手机电量（注册电量广播、读当前电量、电量变化发
 * "batteryStatusChange" 事件）和保持唤醒
 */
public class TYRCTPublicManager extends ReactContextBaseJavaModule implements BatteryChangedEvent {

    private final Activity mActivity;
    private final String mDevId;
    private final PanelPresenter mPresenter;

    public TYRCTPublicManager(ReactApplicationContext reactContext, Activity activity, String devId, PanelPresenter presenter) {
        super(reactContext);
        mActivity = activity;
        mDevId = devId;
        mPresenter = presenter;
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public String getName() {
        return "TYRCTPublicManager";
    }

    /**
     * groups 为 "receiver_battery" 时开始收电量广播
     */
    @ReactMethod
    public void registerReceiver(String groups) {
        mPresenter.registerBatteryReceiver(groups);
    }

    @ReactMethod
    public void unRegisterReceiver(String groups) {
        mPresenter.unregisterBatteryReceiver(groups);
    }

    /**
     * 最近一次电量：{level, charging}，还没收到广播时 level 为 -1
     */
    @ReactMethod
    public void getBatteryStatus(Callback callback) {
        callback.invoke(toMap(mPresenter.getBatteryEvent()));
    }

    @ReactMethod
    public void setKeepAwake(boolean enable) {
        mPresenter.setKeepAwake(enable);
    }

    @Override
    public void onEvent(BatteryEventModel event) {
        DataConverter.sendEvent(getReactApplicationContext(), "batteryStatusChange", toMap(event));
    }

    private static WritableMap toMap(BatteryEventModel event) {
        WritableMap map = Arguments.createMap();
        map.putInt("level", event.getLevel());
        map.putBoolean("charging", event.isCharging());
        return map;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (TuyaSmartSdk.getEventBus().isRegistered(this)) {
            TuyaSmartSdk.getEventBus().unregister(this);
        }
    }
}
