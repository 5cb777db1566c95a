/*
 * Models an enum data point. It reads the allowed values from the schema's property JSON and maps
 * each one to a display name from the display messages. The status is set to the name whose value
 * equals the current value. The no-argument getDps cycles to the next allowed value in schema
 * order, and getDps(value) sends a chosen value as it is.
 */
package com.tuya.smart.homepage.family.operate;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.syteno.stencil.bean.EnumSchemaExBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EnumDpOperateBean extends DpOperateBean {
    /**
     * Allowed values in schema order; this order sets the cycle that getDps follows.
     */
    ArrayList<Object> rangList;
    /**
     * Runs parallel to rangList, so the name at index i belongs to the value at index i.
     */
    ArrayList<String> displayNameList;
    String code;
    JSONObject mDisplayMsg;

    public EnumDpOperateBean() {
        super();
    }

    public EnumDpOperateBean(String devId,  String dpId, Object curDpValue, SchemaBean schemaBean, String showType, JSONObject displayMsg) {
        super( devId,  dpId, curDpValue, schemaBean,showType, displayMsg);
        EnumSchemaExBean enumSchemaBean = com.alibaba.fastjson.JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
        code = schemaBean.getCode();
        mDisplayMsg = displayMsg;
        displayNameList = new ArrayList<>();
        for (Object rang : rangList) {
            String show = getEnumDpDisplayVaue(schemaBean.getCode(), String.valueOf(rang),  displayMsg);
            displayNameList.add(show);
            // The match uses equals, so the current value must have the same type as the range
            // entries; with no match, the status is not set here.
            if (rang.equals(curDpValue)) {
                setStatus(show);
            }
        }
    }

    @Override
    public void updateStatus() {
        // This refreshes only the status; displayNameList keeps the names built in the
        // constructor.
        for (Object rang : rangList) {
            String show = getEnumDpDisplayVaue(code, String.valueOf(rang),  mDisplayMsg);
            if (rang.equals(curDpValue)) {
                setStatus(show);
            }
        }
    }

    public ArrayList<Object> getRangList() {
        return rangList;
    }

    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    private String getEnumDpDisplayVaue(String code, String dpValue, JSONObject displayMessage) {
        String valueDisplayKey = ("quickop_dp_"
                + code + "_" + dpValue).toLowerCase();
        String curDpValue = "";
        try {
            curDpValue = displayMessage.getString(valueDisplayKey);
        } catch (JSONException e) {
        }
        return curDpValue;
    }

    @Override
    public String getDps(Object value) {
        String s = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return s;
        }
        s = jsonObject.toString();
        return s;
    }

    @Override
    public String getDps() {
        // indexOf returns -1 when the current value is not in the range, which gives index 0. The
        // last value wraps to the first: for [a,b,c] with current c, index 3 resets to 0, giving
        // a.
        int curIndex = rangList.indexOf(curDpValue);
        int dexIndex = curIndex + 1;
        if (dexIndex >= rangList.size()) {
            dexIndex = 0;
        }
        String s = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, rangList.get(dexIndex));
        } catch (JSONException e) {
            return s;
        }
        s = jsonObject.toString();
        return s;
    }

    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }



    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }
}
