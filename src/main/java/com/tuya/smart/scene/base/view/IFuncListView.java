/*
 * The presenter fills rows with updateList, shows messages and closes the page with
 * finishActivity.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.MenuBean;
import java.util.ArrayList;

/**
 * A list of a device's functions (dps) to choose a condition or an action from.
 */
public interface IFuncListView {
    void updateList(ArrayList<MenuBean> data);

    void showToast(String msg);

    void finishActivity();
}
