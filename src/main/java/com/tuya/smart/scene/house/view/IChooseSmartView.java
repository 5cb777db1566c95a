/*
 * Shows the scene list passed to updateData; choose and finishActivity are bare hooks with no
 * arguments.
 */
package com.tuya.smart.scene.house.view;

import com.tuya.smart.scene.house.bean.SmartSceneBean;
import java.util.List;

/**
 * A list of scenes or automations to choose as actions.
 */
public interface IChooseSmartView {
    void updateData(List<SmartSceneBean> list);

    void choose();

    void finishActivity();
}
