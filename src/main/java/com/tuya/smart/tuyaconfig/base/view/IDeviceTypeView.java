/*
 * A one-method view contract: the presenter pushes the whole list of wrapped device types in a
 * single call.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.List;

/**
 * The Zigbee type chooser: gateways and sub-devices.
 */
public interface IDeviceTypeView {
    void updateTypeList(List<DeviceTypeBeanWrapper> deviceTypeList);
}
