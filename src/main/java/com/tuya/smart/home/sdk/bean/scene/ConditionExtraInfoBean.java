/*
 * Extra settings of a scene condition, held in SceneCondition.extraInfo: temperature unit, city
 * name and delay time, all as strings. It is Serializable so it can travel inside a serialized
 * SceneCondition.
 */
package com.tuya.smart.home.sdk.bean.scene;

/**
 * 条件的附加信息（温度单位等）
 */
public class ConditionExtraInfoBean implements java.io.Serializable {
    private String tempUnit;
    private String cityName;
    /**
     * delayTime is text; no parsing or unit is applied here.
     */
    private String delayTime;

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }
}
