/*
 * Builds the rows of a panel's "more" page and narrows a list of third-party links to those one
 * device supports.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of a panel's "more" page and picks the third-party links a device supports.
 */
public interface IThirdControlPanelMore {

    /**
     * The rows for a panel of the given type (1..9), with its name and room.
     */
    List<MenuBean> getMenuList(Context context, String devId, int type, String panelName, String panelPosition);

    /**
     * The links of the list that the device supports.
     */
    List<ThirdControlBean> filterThirdControlList(String devId, ArrayList<ThirdControlBean> thirdControlBeans);

    /**
     * Releases what the implementation holds once the page closes.
     */
    void onDestroy();
}
