/*
 * Reuses the generic bind-device page and only swaps in MeshBindDevicePresenter, built with the
 * hosting activity and this fragment in two roles, so the mesh-specific work lives in the
 * presenter.
 */
package com.tuya.smart.bluemesh.fragment;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;

import unnamed.BindDevicePresenter;
import unnamed.MeshBindDevicePresenter;

/**
 * Pairing a mesh Wi-Fi gateway found by the mesh search: it joins the home's mesh and the Wi-Fi
 * chosen before (arguments from MeshViewPresenter.startActivator).
 */
public class MeshBindDeviceFragment extends BindDeviceFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new MeshBindDevicePresenter(getActivity(), this, this);
    }

    @Override
    protected String getPageName() {
        return "MeshBindDeviceFragment";
    }
}
