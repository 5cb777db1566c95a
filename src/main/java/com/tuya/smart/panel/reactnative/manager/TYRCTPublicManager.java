/*
 * Gives panels the phone's battery state and keep-awake control through a panel presenter, and
 * forwards battery changes from the SDK event bus to React as events. A subscriber is registered
 * on the bus in the constructor and unregistered when the bridge is destroyed. Battery readings,
 * whether polled or pushed, are shaped by the same toMap, so both carry level and charging.
 */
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
public class TYRCTPublicManager extends ReactContextBaseJavaModule {

    private final Activity mActivity;
    private final String mDevId;
    private final PanelPresenter mPresenter;
    private final BatterySubscriber mBatterySubscriber;

    public TYRCTPublicManager(ReactApplicationContext reactContext, Activity activity, String devId, PanelPresenter presenter) {
        super(reactContext);
        mActivity = activity;
        mDevId = devId;
        mPresenter = presenter;
        mBatterySubscriber = new BatterySubscriber(reactContext);
        // Registered for the module's whole life; onCatalystInstanceDestroy is the only place it
        // is removed.
        TuyaSmartSdk.getEventBus().register(mBatterySubscriber);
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
        // The presenter decides what groups means; this method only passes it on.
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

    /**
     * 事件总线的订阅者单独成（公开的）对象：总线按反射找 onEvent，模块基类里有用不到的 JSON 库类型
     */
    public static class BatterySubscriber implements BatteryChangedEvent {
        private final ReactApplicationContext mContext;

        BatterySubscriber(ReactApplicationContext context) {
            mContext = context;
        }

        /**
         * Each bus event becomes a batteryStatusChange event with the same fields that
         * getBatteryStatus returns.
         */
        @Override
        public void onEvent(BatteryEventModel event) {
            DataConverter.sendEvent(mContext, "batteryStatusChange", toMap(event));
        }
    }

    /**
     * Static so the nested subscriber, which holds no module reference, can use it too.
     */
    private static WritableMap toMap(BatteryEventModel event) {
        WritableMap map = Arguments.createMap();
        map.putInt("level", event.getLevel());
        map.putBoolean("charging", event.isCharging());
        return map;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // Checked first, so a second destroy or an already removed subscriber does not unregister
        // twice.
        if (TuyaSmartSdk.getEventBus().isRegistered(mBatterySubscriber)) {
            TuyaSmartSdk.getEventBus().unregister(mBatterySubscriber);
        }
    }
}
