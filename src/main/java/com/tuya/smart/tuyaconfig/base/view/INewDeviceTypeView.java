/*
 * Contract the add-device presenter drives. It fills the type list, shows or hides the LAN gateway
 * section and fills its list, and stacks pairing fragments over the page. It also shows or hides
 * the background behind those fragments, with or without animation, and shows or hides message
 * tips. getActivityState lets it check that the page is in front before touching it, while
 * cancelConfigFlow and finishActivity end the flow.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

import java.util.List;

/**
 * The page to choose the type of device to add; gateways found on the LAN are offered on it too,
 * and the gateway pairing steps run over it as fragments.
 */
public interface INewDeviceTypeView {
    void updateDeviceTypes(List<DeviceTypeBeanWrapper> types);

    void showGateway(boolean show);

    void updateGatewayList(List<HgwBean> gateways);

    void showToast(String msg);

    void showFragment(BaseFragment fragment);

    void clearFragments();

    void showBackgroundView();

    void hideBackgroundView();

    void showBgViewWithoutAnimation();

    void finishActivity();

    /** Whether the page is in front. */
    boolean getActivityState();

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void cancelConfigFlow();
}
