/*
 * The view that receives the third-party links left after filtering.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * The part of a device's "more" page that lists the third-party control links.
 */
public interface IPanelMoreExtensionView {

    void showAvailableThirdControl(List<ThirdControlBean> list);
}
