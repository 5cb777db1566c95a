/*
 * Serializable holder for one scene action dp that also derives its display text. A chosen key is
 * shown by looking up its label at the same index in rangeValues. For type "value", actDetail is
 * instead parsed with fastjson into a value schema, and the number is divided by ten to the
 * schema's scale.
 */
package com.syteno.stencil.bean;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import java.io.Serializable;
import java.util.List;

/**
 * 场景动作的一个 dp：可选取值（rangeKeys 与 rangeValues 一一对应）与当前选择；value 型 dp 的取值范围以 JSON 存于 actDetail
 */
public class ActionBeanWrapper implements Serializable {
    private long id;
    private long dpId;
    private String name;
    private String type;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    private Object chooseKey;
    private String actDetail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    /**
     * The value schema of a value dp, kept as JSON in actDetail; null for other types.
     */
    public ValueSchemaBean getValueSceheamData() {
        // Parses on every call, so callers that repeat it re-parse the JSON. An empty or null
        // actDetail gives null.
        return TextUtils.isEmpty(actDetail) ? null : JSON.parseObject(actDetail, ValueSchemaBean.class);
    }

    /**
     * The chosen value as shown: the label of the chosen key, or for a value dp the number with its
     * scale applied; "" with nothing chosen.
     */
    public String getChooseRangeValue() {
        if (chooseKey == null) {
            return "";
        }
        if (TextUtils.equals(type, "value")) {
            ValueSchemaBean schema = getValueSceheamData();
            // A missing schema, or a scale of 0 or below, shows the raw key.
            if (schema != null && schema.getScale() > 0) {
                // For example, key 255 with scale 1 gives 255 / 10^1 = 25.5, and with scale 2 it
                // gives 2.55. A key that is not a number throws NumberFormatException.
                return String.valueOf(Double.parseDouble(String.valueOf(chooseKey)) / Math.pow(10, schema.getScale()));
            }
            return String.valueOf(chooseKey);
        }
        // Walks only as far as both lists reach, so a key past the shorter list gives "".
        for (int i = 0; rangeKeys != null && i < rangeKeys.size() && rangeValues != null && i < rangeValues.size(); i++) {
            // Comparing as strings lets an Integer 1 key match a Long 1 or a "1" choice.
            if (TextUtils.equals(String.valueOf(rangeKeys.get(i)), String.valueOf(chooseKey))) {
                return rangeValues.get(i);
            }
        }
        return "";
    }

    /**
     * The unit of a value dp, "" for other types.
     */
    public String getValueUnit() {
        // Other types skip parsing entirely, and a schema without a unit also gives "".
        ValueSchemaBean schema = TextUtils.equals(type, "value") ? getValueSceheamData() : null;
        return schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }
}
