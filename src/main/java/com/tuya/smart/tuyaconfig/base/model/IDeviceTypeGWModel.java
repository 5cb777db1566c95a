/*
 * requestActivatorToken and searchGateway return nothing. Their results are read afterwards
 * through getActivatorToken and getGatewayList, so those getters depend on the requests having run
 * first.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * Gateway pairing: a pairing token for the current home, then a LAN search for gateways.
 */
public interface IDeviceTypeGWModel extends IModel {

    List<HgwBean> getGatewayList();

    void searchGateway();

    void requestActivatorToken();

    String getActivatorToken();
}
