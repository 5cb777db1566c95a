package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.base.fragment.BaseFragment;

public interface IZigbeeConfigView extends IBaseConfigView {

    void showFragment(BaseFragment fragment);
}
