/*
 * Carries the edited item as an ActionBeanWrapper, fixed at construction and returned unchanged by
 * getBean.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.ActionBeanWrapper;

/**
 * 编辑模式下修改了一个动作或条件（条件为 ConditionBeanWrapper）
 */
public class SceneModifyActionEventModel {

    private final ActionBeanWrapper bean;

    public SceneModifyActionEventModel(ActionBeanWrapper bean) {
        this.bean = bean;
    }

    public ActionBeanWrapper getBean() {
        return bean;
    }
}
