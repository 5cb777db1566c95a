/*
 * Shows the list of choosable operations, and the MobileTimesCountBean that carries the remaining
 * notification count.
 */
package com.tuya.smart.scene.house.view;

import com.syteno.stencil.bean.OperateBean;
import com.tuya.smart.scene.house.bean.MobileTimesCountBean;
import java.util.List;

/**
 * The notification action page: push and phone call.
 */
public interface IPushOperatorView {
    void showChooseList(List<OperateBean> list);

    void showTimesCountData(MobileTimesCountBean bean);
}
