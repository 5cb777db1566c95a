/*
 * Loads the actions a device offers, either fresh or preset from an existing SceneTask. It then
 * serves the list, finds one action by int id and records a chosen value.
 */
package com.tuya.smart.scene.base.model;

import com.syteno.stencil.bean.ActionBeanWrapper;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import java.util.List;

/**
 * A device's dps that an action may set, and the chosen values.
 */
public interface IActionListModel {
    void requestActionList(String devId);

    void requestActionListWithChoice(String devId, SceneTask data);

    List<ActionBeanWrapper> getActionList();

    ActionBeanWrapper getActionById(int id);

    boolean updateChooseKey(ActionBeanWrapper actionBeanWrapper);
}
