/*
 * Controls a single device. Dps are sent as one string, with an optional TYDevicePublishModeEnum
 * choosing the mode. The reads (getDp, getDpList, queryData) and the rename, remove and reset
 * actions answer through IResultCallback, which carries no value. One IDevListener is registered,
 * and it is unregistered without an argument.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * 单个设备的控制：下发、查询数据点，改名、移除、恢复出厂，设备属性
 */
public interface ITuyaDevice {

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback);

    void getDp(String dpId, IResultCallback callback);

    void getDpList(List<String> dpIds, IResultCallback callback);

    void queryData(String dpIds, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void getDeviceProperty(IPropertyCallback<Map> callback);

    void saveDeviceProperty(String code, String value, IResultCallback callback);

    void getDataPointStat(DataPointTypeEnum type, long startTime, int count, String dpId, IGetDataPointStatCallback callback);

    void onDestroy();
}
