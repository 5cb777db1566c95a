/*
 * Saving the order and deleting both return nothing, so outcomes arrive later as the listed codes;
 * onDestroy ends the model's work.
 */
package com.tuya.smart.scene.house.model;

import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

/**
 * 场景排序页的 model：1500 排序成功，1501 排序失败，1502 删除成功，1503 删除失败
 */
public interface ISceneSortModel {

    /**
     * 按列表顺序保存场景顺序
     */
    void sortScenes(List<SmartSceneBean> scenes);

    void deleteScene(SmartSceneBean scene);

    void onDestroy();

    /**
     * 排序页上的删除
     */
    default void sortScene(SmartSceneBean scene) {
        // Forwards straight to deleteScene.
        deleteScene(scene);
    }
}
