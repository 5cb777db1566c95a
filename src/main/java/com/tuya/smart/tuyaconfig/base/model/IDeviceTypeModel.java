/*
 * Each request method returns nothing and fills state that a getter reads later:
 * requestDeviceTypes feeds getDeviceTypeList, searchGateway feeds getGatewayList, and
 * requestActivatorToken feeds getActivatorToken. hasGateway and getGatewayDevices answer for the
 * gateways already in the home.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import java.util.List;

/**
 * The catalogue of device types to add, the gateways on the LAN and in the home, and the pairing
 * token.
 */
public interface IDeviceTypeModel extends IModel {
    void requestDeviceTypes();

    List<DeviceTypeBeanWrapper> getDeviceTypeList();

    List<HgwBean> getGatewayList();

    void searchGateway();

    void requestActivatorToken();

    String getActivatorToken();

    boolean hasGateway();

    List<DeviceBean> getGatewayDevices();
}
