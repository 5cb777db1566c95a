/*
 * The view for device information; the model's rows arrive through updateData.
 */
package com.tuya.smart.panel.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The device information page: one row per value (id, Wi-Fi, signal, addresses, time zone).
 */
public interface IDevInfoView {

    void updateData(ArrayList<MenuBean> rows);
}
