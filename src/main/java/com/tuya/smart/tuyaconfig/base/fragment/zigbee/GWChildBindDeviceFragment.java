/*
 * Bind-progress page for a gateway's sub-devices. It reuses the common bind fragment and plugs in
 * a sub-device presenter, with success display left to the base class.
 */
package com.tuya.smart.tuyaconfig.base.fragment.zigbee;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter;
import unnamed.GatewaySubDevBindPresenter;

public class GWChildBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView {

    private final String TAG = "GWChildBindDeviceFragment";
    private GatewaySubDevBindPresenter mPresenter;

    @Override
    protected BindDevicePresenter initPresenter() {
        // The same presenter is kept in the field and returned to the base class, so both refer to
        // one instance; this fragment is passed in two roles.
        mPresenter = new GatewaySubDevBindPresenter(getActivity(), this, this);
        return mPresenter;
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
