/*
 * Models an integer data point whose min, max, step and unit come from the schema's property JSON.
 * The status is a percentage of the min-to-max range when the show type is "percent", and
 * otherwise it is the raw value followed by the unit. The no-argument getDps moves the current
 * value one step up or down, as isAddFlag says, and getDps(value) sends a given integer.
 */
package com.tuya.smart.homepage.family.operate;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueDpOperateBean extends DpOperateBean{
    private int max;
    private int min;
    private int step;
    private static final int NUM_100 = 100;
    /**
     * This sets the direction for the no-argument getDps, and it starts as increase. setReduce
     * switches it to decrease, and only setAddFlag can set it back.
     */
    private boolean isAddFlag = true;
    private ValueSchemaBean valueSchemeaBean;

    public ValueDpOperateBean() {
        super();
    }

    public ValueDpOperateBean(String devId,  String dpId, Object curDpValue, SchemaBean schemaBean, String showType, JSONObject displayMsg) {
        super( devId,  dpId, curDpValue, schemaBean,showType, displayMsg);
        valueSchemeaBean = com.alibaba.fastjson.JSONObject.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        max = valueSchemeaBean.getMax();
        min = valueSchemeaBean.getMin();
        step = valueSchemeaBean.getStep();
        // This must come after min, max and step are read, because the percent status uses min and
        // max.
        updateStatus();
    }

    @Override
    public void updateStatus() {
        if ("percent".equals(showType)) {
            // The cast needs an Integer. For example, min 10, max 1000 and current 505 give 495 /
            // 990 * 100 = 50, shown as "50 %"; the float result is truncated.
            int curDp = (int)curDpValue;
            int showPercent = (int) ((curDp - min) * 1.0f / (max - min) * NUM_100);
            setStatus(showPercent + " %");
        } else {
            // The raw value and the schema unit are joined by a single space.
            setStatus(curDpValue + " " + valueSchemeaBean.getUnit());
        }

    }

    @Override
    public String getDps(Object value) {
        // The value must be an Integer, or the cast throws ClassCastException.
        int desValue = (int) value;
        String s = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, desValue);
        } catch (JSONException e) {
            return s;
        }
        s = jsonObject.toString();
        return s;
    }


    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    public void  setReduce() {
        isAddFlag = false;
    }

    @Override
    public String getDps() {
        // With step 10 and max 100, a current value of 95 goes up to 100; going down with min 0, a
        // current value of 5 goes to 0.
        int desValue = (int)curDpValue;
        if (isAddFlag) {
            // Moves by step and clamps to min or max.
            desValue = Math.min(desValue + step, max);
        } else {
            desValue = Math.max(desValue - step, min);
        }
        JSONObject jsonObject = new JSONObject();
        String s = "";
        try {
            jsonObject.put(dpId, desValue);
        } catch (JSONException e) {
            return s;
        }
        s = jsonObject.toString();
        return s;
    }

    @Override
    public String toString() {
        // The output leaves out the current value and the unit; it shows only the range settings
        // and the direction.
        return "ValueDpOperateBean{" +
                "max=" + max +
                ", min=" + min +
                ", step=" + step +
                ", isAddFlag=" + isAddFlag +
                '}';
    }
}
