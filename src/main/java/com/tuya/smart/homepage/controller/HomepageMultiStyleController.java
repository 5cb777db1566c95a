/*
 * For the multi-item card layout, the sub-items toggle receives a Map rather than a bean, and both
 * beans it carries go to the presenter's onMistItemClick.
 */
package com.tuya.smart.homepage.controller;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.MistHomeBean;

import java.util.Map;

public class HomepageMultiStyleController extends HomepageFewStyleController {

    public HomepageMultiStyleController(MistItem mistItem) {
        super(mistItem);
    }

    @Override
    public void showUsefulFunc(NodeEvent event, Object data) {
        // A key missing from the map gives a null argument here; data that is not a Map throws
        // ClassCastException.
        HomeItemUIBean homeItemUIBean = (HomeItemUIBean) ((Map) data).get("homeItemBean");
        MistHomeBean mistHomeBean = (MistHomeBean) ((Map) data).get("mistHomeBean");
        // Unlike the inherited handlers, there is no presenter check here, so setPresenter must
        // run before this event fires.
        mPresenter.onMistItemClick(mistHomeBean, homeItemUIBean);
    }

}
