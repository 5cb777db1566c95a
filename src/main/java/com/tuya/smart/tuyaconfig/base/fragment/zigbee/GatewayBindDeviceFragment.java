/*
 * Bind-progress page for a gateway. The common bind fragment drives the flow and this class only
 * supplies the gateway presenter.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;
import unnamed.GatewayBindPresenter;

public class GatewayBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    private final String TAG = "GWChildBindDeviceFragment";

    @Override
    protected BindDevicePresenter initPresenter() {
        // A new presenter is built on each call and not stored, so the base class holds the only
        // reference.
        return new GatewayBindPresenter(getActivity(), this, this);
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
