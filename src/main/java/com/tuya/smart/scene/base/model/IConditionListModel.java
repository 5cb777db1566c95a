/*
 * Loads a device's condition entities, either fresh or preset from an existing SceneCondition. It
 * keeps them as ConditionBeanWrapper items, finds one by a long id and stores an edited wrapper
 * back.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import java.util.List;

/**
 * The conditions to choose from (weather items or a device's dps) and the chosen values.
 */
public interface IConditionListModel {
    void loadDeviceConditions(String entityId);

    void loadDeviceConditionsFor(String devId, SceneCondition condition);

    List<ConditionBeanWrapper> getWrappers();

    ConditionBeanWrapper findWrapperById(long id);

    boolean updateWrapper(ConditionBeanWrapper wrapper);
}
