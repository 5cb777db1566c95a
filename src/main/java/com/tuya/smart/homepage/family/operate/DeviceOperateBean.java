/*
 * Builds the quick-operation model for one device from its DeviceBean. It parses the display
 * messages and the schema extensions, creates a boolean bean for the device's switch data point,
 * and creates a typed DpOperateBean for each quick data point that has a schema and a current
 * value. Switch queries such as getSwitchStatus and isDeviceClose read the current value held by
 * the switch bean. The beans it builds take their device id and group id from this object's
 * fields, so those fields must be set before update runs.
 */
package com.tuya.smart.homepage.family.operate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SchemaExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceOperateBean {
    private String devId;
    private String configDisplay;
    private List<DpOperateBean> dpOperateBeanList;
    /**
     * Stays -1 until setGroupId is called; the constructor sets it before building any beans.
     */
    private long groupId = -1;

    /**
     * These are the three possible results of getSwitchStatus; SWITCH_NONE means no switch bean
     * exists.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;
    private DpOperateBean mSwitchDpOperateBean;
    private static final String SEPARATION = " / ";

    public DeviceOperateBean(DeviceBean deviceBean, long groupId) {
        // The order matters because getDpOperateBeanList reads the groupId and devId fields, not
        // the update parameter, when it builds the beans.
        setGroupId(groupId);
        setDevId(deviceBean.getDevId());
        update(deviceBean, groupId);
    }

    /**
     * This returns false when the device has no switch at all (SWITCH_NONE).
     */
    public boolean isDeviceClose() {
        return getSwitchStatus() == SWITCH_OFF;
    }

    public boolean hasDpOperate() {
        return (dpOperateBeanList != null && !dpOperateBeanList.isEmpty());
    }


    public boolean hasSwitch() {
        return mSwitchDpOperateBean != null;
    }

    public String getSwitchDpId() {
        return mSwitchDpOperateBean != null ? mSwitchDpOperateBean.dpId : "";
    }

    public int getSwitchStatus() {
        if (mSwitchDpOperateBean == null) {
            return SWITCH_NONE;
        } else {
            Object dpValue = mSwitchDpOperateBean.getCurDpValue();
            boolean value = false;
            if (dpValue != null) {
                // The cast needs a Boolean; a null value counts as off, so it gives SWITCH_OFF.
                value = (boolean)dpValue;
            }
            return value ? SWITCH_ON : SWITCH_OFF;
        }
    }

    public DpOperateBean getSwitchDpOperateBean() {
        return mSwitchDpOperateBean;
    }

    public void update(DeviceBean deviceBean, long groupId) {
        // If display messages or display dps are empty, the method returns and leaves the existing
        // list and switch bean unchanged.
        if (TextUtils.isEmpty(deviceBean.getDisplayMsgs()) || TextUtils.isEmpty(deviceBean.getDisplayDps())) { return;}
        JSONObject displayMessage = null;
        Map<String, SchemaExt> schemaExtMap = new HashMap<>();
        try {
            displayMessage = new JSONObject(deviceBean.getDisplayMsgs());
            // The extensions go into a map keyed by the id as a string, so they can be looked up
            // by the same string data point ids used for schemas and dps.
            List<SchemaExt> schemaExtList = JSONArray.parseArray(deviceBean.getSchemaExt(), SchemaExt.class);
            if (schemaExtList != null) {
                for (SchemaExt schemaExt : schemaExtList) {
                    schemaExtMap.put(String.valueOf(schemaExt.getId()), schemaExt);
                }
            }
        } catch (JSONException e) {

        }
        // A display-message string that can't be parsed leaves this null, and the method stops
        // without changes.
        if (displayMessage == null) { return;}
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        Map<String, Object> dps = deviceBean.getDps();
        // Both the list and the switch bean are rebuilt only when quick-op dps are present;
        // otherwise the earlier results stay.
        if (!TextUtils.isEmpty(deviceBean.getQuickOpDps())) {
            setDpOperateBeanList(getDpOperateBeanList(deviceBean, schemaBeanMap, schemaExtMap, dps, displayMessage));
        }
    }

    private List<DpOperateBean> getDpOperateBeanList(DeviceBean deviceBean, Map<String, SchemaBean> schemaBeanMap, Map<String, SchemaExt> schemaExtMap, Map<String, Object> dps, JSONObject displayMessage) {
        List<DpOperateBean> deviceDpOperateBeanList = new ArrayList<>();
        List<Integer> quickDpIdList = JSONArray.parseArray(deviceBean.getQuickOpDps(),  Integer.class);
        int switchDpId = deviceBean.getSwitchDp();
        // A switch dp of 0 means the device has no switch, so mSwitchDpOperateBean keeps its
        // previous value.
        if (switchDpId != 0) {
            Object dpValue = dps.get(String.valueOf(switchDpId));
            SchemaBean curSchema =  schemaBeanMap.get(String.valueOf(switchDpId));
            // The switch bean is built even when the quick list is empty, with a null show type.
            mSwitchDpOperateBean = new BoolDpOperateBean(deviceBean.getDevId(), String.valueOf(switchDpId), dpValue, curSchema, null, displayMessage);
            mSwitchDpOperateBean.setGroupId(groupId);
        }
        if (quickDpIdList == null || quickDpIdList.isEmpty()) {
            return deviceDpOperateBeanList;
        }
        for (Integer dpId : quickDpIdList) {
            SchemaBean curSchema = schemaBeanMap.get(String.valueOf(dpId));
            Object dpValue = dps.get(String.valueOf(dpId));
            // Ids that have no schema or no reported value are skipped, so the list can be shorter
            // than quickDpIdList.
            if (curSchema == null || dpValue == null) { continue;}
            // For code "Bright_Value", the name key is "quickop_dp_bright_value"; if it has no
            // entry, the key itself becomes the name.
            String curDpNameKey = ("quickop_dp_" + curSchema.getCode()).toLowerCase();
            String curDpName = "";
            try {
                curDpName = displayMessage.getString(curDpNameKey);
            } catch (JSONException e) {

            }
            if (TextUtils.isEmpty(curDpName)) {
                curDpName = curDpNameKey;
            }
            DpOperateBean dpOperateBean = null;
            SchemaExt schemaExt = schemaExtMap.get(String.valueOf(dpId));
            // The show type defaults to "plain"; a schema extension can override it, and
            // ValueDpOperateBean treats "percent" specially.
            String showType = "plain";
            if (schemaExt != null) {
                showType = schemaExt.getInputType();
            }

            // Schema types other than bool, enum and value leave dpOperateBean null, so the data
            // point is dropped.
            switch (curSchema.getSchemaType()) {
                case "bool" :
                    dpOperateBean = new BoolDpOperateBean(devId, String.valueOf(dpId), dpValue , curSchema, showType, displayMessage);
                    break;
                case "enum" :
                    dpOperateBean = new EnumDpOperateBean(devId, String.valueOf(dpId), dpValue , curSchema, showType, displayMessage);
                    break;
                case "value" :
                    dpOperateBean = new ValueDpOperateBean(devId, String.valueOf(dpId), dpValue , curSchema, showType, displayMessage);
                    break;
                default:
                    break;
            }
            if (dpOperateBean != null) {
                dpOperateBean.setName(curDpName);
                dpOperateBean.setGroupId(groupId);
                deviceDpOperateBeanList.add(dpOperateBean);
            }
        }
        return deviceDpOperateBeanList;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getConfigDisplay() {
        return configDisplay;
    }

    public void setConfigDisplay(String configDisplay) {
        this.configDisplay = configDisplay;
    }

    public List<DpOperateBean> getDpOperateBeanList() {
        return dpOperateBeanList;
    }

    public void setDpOperateBeanList(List<DpOperateBean> dpOperateBeanList) {
        this.dpOperateBeanList = dpOperateBeanList;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
