/*
 * Wraps a boolean data point: it turns the current value into a display string looked up in the
 * display-message JSON, and it builds command JSON that flips the value. The constructor stores
 * the schema code and the display messages before it calls updateStatus, because updateStatus
 * reads both fields.
 */
package com.tuya.smart.homepage.family.operate;

import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpOperateBean extends DpOperateBean {
    String code;
    JSONObject mDisplayMsg;

    public BoolDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean, String showType, JSONObject displayMsg) {
        super(devId, dpId, curDpValue, schemaBean, showType, displayMsg);
        code = schemaBean.getCode();
        mDisplayMsg = displayMsg;
        // This must run last, because updateStatus needs code and mDisplayMsg to build its lookup
        // key.
        updateStatus();
    }

    @Override
    public void updateStatus() {
        boolean value = false;
        if (curDpValue != null) {
            // The cast needs a Boolean here, and any other type throws ClassCastException; a null
            // current value counts as off.
            value = (boolean)curDpValue;
        }
        setStatus(getBoolTypeDpDisplayValue(code, value, mDisplayMsg));
    }

    @Override
    public String getDps(Object value) {
        String s = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // The command carries the negation of the value passed in, so callers pass the current
            // state; for example, true for data point "1" gives {"1":false}.
            jsonObject.put(dpId, !((boolean)value));
        } catch (JSONException e) {
            return s;
        }
        s = jsonObject.toString();
        return s;
    }

    private String getBoolTypeDpDisplayValue(String code, boolean dpValue, JSONObject displayMessage) {
        // With code "Switch_1" and true, the key is "quickop_dp_switch_1_on"; the whole key is
        // lowercased.
        String valueDisplayKey = ("quickop_dp_"
                + code + (dpValue ? "_on" : "_off")).toLowerCase();
        String curDpValue = "";
        if (displayMessage != null) {
            try {
                // If the key is missing, the status stays an empty string.
                curDpValue = displayMessage.getString(valueDisplayKey);
            } catch (JSONException e) {

            }
        }
        return curDpValue;
    }

    @Override
    public String getDps() {
        String s = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // As in updateStatus, a null current value is treated as off.
            jsonObject.put(dpId, !(curDpValue != null && (boolean)curDpValue));
        } catch (JSONException e) {
            return s;
        }
        s = jsonObject.toString();
        return s;
    }
}
