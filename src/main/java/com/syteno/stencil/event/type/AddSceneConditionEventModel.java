/*
 * Immutable event pairing a scene condition bean with TYPE_ADD or TYPE_UPDATE, posted by
 * EventSender and received by AddSceneConditionEvent.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;

/**
 * 场景编辑：新增（TYPE_ADD）或更新（TYPE_UPDATE）一个条件
 */
public class AddSceneConditionEventModel {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_UPDATE = 2;

    private final SceneDeviceConditionWapperBean bean;
    /**
     * Not validated; any int passed to the constructor comes back from getType.
     */
    private final int type;

    public AddSceneConditionEventModel(SceneDeviceConditionWapperBean bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public SceneDeviceConditionWapperBean getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }
}
