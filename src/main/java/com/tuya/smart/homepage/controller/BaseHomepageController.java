/*
 * Base Mist item controller whose event handlers pass taps on a home card to a
 * FamilyHomeListPresenter. The presenter must first be supplied through setPresenter; until then
 * every handler returns without doing anything. Subclasses add handlers of their own but reuse the
 * same presenter field.
 */
package com.tuya.smart.homepage.controller;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;

import unnamed.FamilyHomeListPresenter;

public class BaseHomepageController extends ItemController {

    protected FamilyHomeListPresenter mPresenter;

    public BaseHomepageController(MistItem mistItem) {
        super(mistItem);
    }

    public void setPresenter(FamilyHomeListPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * The event data must be a HomeItemUIBean, or the cast throws ClassCastException; the same
     * holds for deviceClicked.
     */
    public void switchAction(NodeEvent event, Object data) {
        if (mPresenter != null) {
            mPresenter.onHomeItemDetail((HomeItemUIBean) data);
        }
    }

    public void deviceClicked(NodeEvent event, Object data) {
        if (mPresenter != null) {
            mPresenter.onHomeItemClick((HomeItemUIBean) data);
        }
    }

    /**
     * Ignores both the event and its data and only asks the presenter to open member management.
     */
    public void onAddDevice(NodeEvent event, Object data) {
        if (mPresenter != null) {
            mPresenter.openMemberManagement();
        }
    }

    @Override
    public void destroy() {
        //销毁
        super.destroy();

    }

}
