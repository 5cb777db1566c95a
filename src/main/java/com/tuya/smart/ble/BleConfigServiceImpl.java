/*
 * Turns what the BLE link layer reports into events on the SDK event bus. A scanned device's JSON
 * becomes a ScanDeviceEvent, and a pairing stage becomes a ConfigProcessEventModel.
 */
package com.tuya.smart.ble;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.ConfigProcessEventModel;
import unnamed.ScanDeviceEvent;

/**
 * The BLE pairing screens' service (app config "services"): what the link layer finds out goes on
 * the SDK event bus, where BleConfigModel and BleConfigPresenter hear it.
 */
public class BleConfigServiceImpl extends BleConfigService {

    @Override
    public void updateDeviceInfo(String scanDeviceJson) {
        // The JSON is parsed into a ScanDeviceBean before it is posted, so listeners get an object
        // and not text.
        TuyaSdk.getEventBus().post(new ScanDeviceEvent(JSONObject.parseObject(scanDeviceJson, ScanDeviceBean.class)));
    }

    @Override
    public void sendConfigProcess(String devId, String uuid, int stage, String msg) {
        TuyaSdk.getEventBus().post(new ConfigProcessEventModel(devId, uuid,
                ConfigProcessEventModel.fromStatusCode(stage), msg));
    }
}
