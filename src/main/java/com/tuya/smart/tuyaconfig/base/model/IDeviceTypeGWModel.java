package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.mvp.model.IModel;

import java.util.List;

/**
 * Gateway pairing: a pairing token for the current home, then a LAN search for gateways. The
 * presenters call the short names a() (stop), d() (gateways found), e() (search), f() (ask for a
 * token) and g() (the token), which stand for the long ones.
 */
public interface IDeviceTypeGWModel extends IModel {

    List<HgwBean> getGatewayList();

    void searchGateway();

    void requestActivatorToken();

    String getActivatorToken();

    default void a() {
        onDestroy();
    }

    default List<HgwBean> d() {
        return getGatewayList();
    }

    default void e() {
        searchGateway();
    }

    default void f() {
        requestActivatorToken();
    }

    default String g() {
        return getActivatorToken();
    }
}
