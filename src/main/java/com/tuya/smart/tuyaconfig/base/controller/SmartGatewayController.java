/*
 * Drives a template-rendered list of the sub-devices under one gateway. The item's business data
 * seeds a shared state map, and when the template fires onCreate the gateway id is read from that
 * map and the presenter is asked to load and fetch sub-devices. The presenter reports back through
 * updateList, which stores the list and an online-count label in the same map and pushes it with
 * updateState; failures show a toast. As a sub-device listener, only onSubDevAdded acts, reloading
 * for the stored gateway id, while the other callbacks just log.
 */
package com.tuya.smart.tuyaconfig.base.controller;

import android.text.TextUtils;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayTemplateActivity;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SmartGatewayPresenter;
import unnamed.ToastUtil;

public class SmartGatewayController extends ItemController implements ISubDevListener, ISmartGateway.ISmartGatewayView {
    private static final String TAG = SmartGatewayController.class.getSimpleName();
    private static final String KEY_ONLINE_DEVICE = "onlineDevice", KEY_DATA = "data";
    /**
     * The one state map for this item: initialState copies it into the template and updateList
     * changes it and pushes it again, so business-data keys stay next to "data" and
     * "onlineDevice".
     */
    private Map mUpdate = new HashMap();
    private SmartGatewayTemplateActivity mActivity;
    private String devId;
    private SmartGatewayPresenter mPresenter;

    public SmartGatewayController(MistItem mistItem) {
        super(mistItem);
        // The Mist context must be a SmartGatewayTemplateActivity; any other host makes this cast
        // throw ClassCastException.
        mActivity = (SmartGatewayTemplateActivity) mistItem.getMistContext().context;
        mPresenter = new SmartGatewayPresenter(mActivity, this);
    }

    @Override
    public TemplateObject initialState() {
        TemplateObject o = new TemplateObject();
        Object bizData = mistItem.getBizData();
        if (null != bizData) {
            // Business data must be a Map; its entries, such as "devId", are kept so onCreate can
            // read them later.
            mUpdate.putAll((Map) bizData);
        }
        o.putAll(mUpdate);
        return o;
    }

    /**
     * Reads devId from mUpdate, so it depends on initialState having copied the business data
     * first.
     */
    public void onCreate(NodeEvent event, Object object) {
        String devId = (String) mUpdate.get("devId");
        // A missing or empty id becomes "" so the presenter never receives null, and onSubDevAdded
        // then skips reloading.
        if (TextUtils.isEmpty(devId)) devId = "";
        this.devId = devId;
        mPresenter.loadSubDevices(devId);
        // Passes this controller, which also implements ISubDevListener, alongside the gateway id.
        mPresenter.fetchSubDevices(devId, this);
    }

    public void onItemClick(NodeEvent event, Object object) {
        // The template must pass the clicked DeviceBean as object, or the cast fails.
        mPresenter.openDeviceControlPanel((DeviceBean) object);
    }

    @Override
    public void updateList(List<DeviceBean> list, Map<String, String> roomMap) {
        L.d(TAG, "---list.size=" + list.size());
        mUpdate.put(KEY_DATA, list);
        int size = list.size();
        // A plain text replace, not String.format, so every "%d" in the resource becomes the list
        // size; with 3 devices, "%d online" becomes "3 online".
        mUpdate.put(KEY_ONLINE_DEVICE, mActivity.getString(R.string.online_dev).replace("%d", "" + size));
        updateState(mUpdate);
    }

    @Override
    public void getDevListFail(String errorCode, String errorMsg) {
        ToastUtil.showToast(mActivity, errorCode);
    }

    @Override
    public void onSubDevDpUpdate(String cid, String dpStr) {
        L.i(TAG, "onSubDevDpUpdate:" + cid);
    }

    @Override
    public void onSubDevRemoved(String devId) {
        L.i(TAG, "onSubDevRemoved:" + devId);
    }

    @Override
    public void onSubDevAdded(String devId) {
        L.i(TAG, "onSubDevAdded: sub device" + devId);
        // Reloads only once onCreate has stored a non-empty gateway id.
        if (!TextUtils.isEmpty(this.devId)) {
            mPresenter.loadSubDevices(this.devId);
        }
    }

    @Override
    public void onSubDevInfoUpdate(String devId) {
        L.i(TAG, "onSubDevInfoUpdate:" + devId);
    }

    @Override
    public void onSubDevStatusChanged(List<String> onlineSubDevIds, List<String> offlineSubDevIds) {
    }
}
