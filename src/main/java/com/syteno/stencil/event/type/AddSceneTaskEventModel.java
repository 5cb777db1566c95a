/*
 * Immutable event pairing a scene task bean with TYPE_ADD or TYPE_UPDATE, posted by EventSender to
 * AddSceneTaskEvent.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

/**
 * 场景编辑：新增（TYPE_ADD）或更新（TYPE_UPDATE）一个动作
 */
public class AddSceneTaskEventModel {

    /**
     * Same values as AddSceneConditionEventModel's constants; only the model class tells task from
     * condition.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_UPDATE = 2;

    private final SceneDeviceTaskWapperBean bean;
    private final int type;

    public AddSceneTaskEventModel(SceneDeviceTaskWapperBean bean, int type) {
        this.bean = bean;
        this.type = type;
    }

    public SceneDeviceTaskWapperBean getBean() {
        return bean;
    }

    public int getType() {
        return type;
    }
}
