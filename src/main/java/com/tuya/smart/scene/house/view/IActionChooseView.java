/*
 * Receives either the rooms with their scene devices through updateData, or an error string
 * through getDataFail.
 */
package com.tuya.smart.scene.house.view;

import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import java.util.List;

/**
 * The page that chooses a device (by room) for an action or a condition.
 */
public interface IActionChooseView {
    void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> beans);

    void getDataFail(String error);
}
