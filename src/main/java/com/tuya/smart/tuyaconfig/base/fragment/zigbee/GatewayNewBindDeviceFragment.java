/*
 * Bind-progress page that plugs NewGatewayBindPresenter into the common bind fragment. It keeps
 * the inherited success display and reports its own page name.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;
import unnamed.NewGatewayBindPresenter;

public class GatewayNewBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {


    private final String TAG = "GatewayNewBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        // Not stored here; the base class keeps the returned presenter, and each call creates a
        // fresh one.
        return new NewGatewayBindPresenter(getActivity(), this, this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
