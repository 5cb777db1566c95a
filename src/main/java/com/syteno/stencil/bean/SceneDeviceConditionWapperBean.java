/*
 * Pairs the SDK's SceneCondition with the display bean for it and a tempId, so the condition and
 * its row text travel together as one list item.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import java.io.Serializable;

/**
 * 场景编辑中的一个条件及其显示信息；tempId 区分尚未保存的条件
 */
public class SceneDeviceConditionWapperBean implements Serializable {
    /**
     * Serializing the wrapper also serializes this SDK object, which works only if SceneCondition
     * is serializable.
     */
    private SceneCondition conditionReqBean;
    private SceneDeviceConditionBean deviceTaskBean;
    /**
     * Defaults to 0, so it cannot tell apart two conditions whose tempId was never set.
     */
    private long tempId;

    public SceneCondition getConditionReqBean() {
        return conditionReqBean;
    }

    public void setConditionReqBean(SceneCondition conditionReqBean) {
        this.conditionReqBean = conditionReqBean;
    }

    public SceneDeviceConditionBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceConditionBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public long getTempId() {
        return tempId;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }
}
