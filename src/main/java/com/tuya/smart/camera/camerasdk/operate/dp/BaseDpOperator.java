/*
 * Base for one camera data point; a subclass names the dp id and the notification action. The base
 * builds the JSON command and caches the last value, starting from the device's reported dps. It
 * reads support, min, max and range from the device schema on every call, and its notifications
 * carry the cached value.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * One data point of the camera: builds its command, keeps its last reported value, reads its
 * schema (support, range) and tells the camera pages when the device answered.
 */
public abstract class BaseDpOperator {
    protected final DeviceBean mDeviceBean;
    /**
     * Volatile, so a value written on one thread is seen by readers on others.
     */
    private volatile Object mCurValue;

    public BaseDpOperator(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        // Without a device bean or dps, the cached value stays null until updateValue is called.
        if (deviceBean != null && deviceBean.getDps() != null) {
            mCurValue = deviceBean.getDps().get(getDpId());
        }
    }

    protected abstract String getDpId();

    protected abstract CameraNotifyModel.ACTION getNotifyAction();

    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.NONE;
    }

    /**
     * The value as the device takes it.
     */
    protected Object foundDpValue(Object obj) {
        return obj;
    }

    /**
     * With dp id "a" and value true, the result is {"a":true}; foundDpValue lets a subclass
     * convert the value first.
     */
    public String generateDps(Object value) {
        JSONObject dps = new JSONObject();
        dps.put(getDpId(), foundDpValue(value));
        return dps.toJSONString();
    }

    public Object getCurValue() {
        return mCurValue;
    }

    public void updateValue(Object value) {
        mCurValue = value;
    }

    private SchemaBean schema() {
        if (mDeviceBean == null) {
            return null;
        }
        // Looked up fresh on each call, so isSupport is false when the device, its schema or this
        // dp's entry is missing.
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(mDeviceBean.getDevId());
        return schema == null ? null : schema.get(getDpId());
    }

    public boolean isSupport() {
        return schema() != null;
    }

    private JSONObject property() {
        SchemaBean bean = schema();
        // The property is a JSON string, parsed on every call; when it is missing, getMin and
        // getMax return null and getRangeList returns an empty list.
        return bean == null || bean.getProperty() == null ? null : JSONObject.parseObject(bean.getProperty());
    }

    public Object getMin() {
        JSONObject property = property();
        return property == null ? null : property.get("min");
    }

    public Object getMax() {
        JSONObject property = property();
        return property == null ? null : property.get("max");
    }

    public ArrayList<Object> getRangeList() {
        JSONObject property = property();
        JSONArray range = property == null ? null : property.getJSONArray("range");
        // Always a new list, so callers may change it.
        return range == null ? new ArrayList<>() : new ArrayList<>(range);
    }

    public void notifySucc() {
        // Needs a non-null device bean; receivers see whatever value updateValue last stored.
        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), getNotifyAction(), getNotifySubAction(), mCurValue);
    }

    public void notifyFail(String code, String msg) {
        CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), getNotifyAction(), getNotifySubAction(), code, msg);
    }
}
