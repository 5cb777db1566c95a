/*
 * Shown while a scene runs. The presenter sizes the dialog, then pushes the scene name and the
 * current task list.
 */
package com.tuya.smart.scene.base.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;

import java.util.List;

/**
 * 执行场景时的弹窗：场景名和每个动作的执行情况
 */
public interface ISceneExecuteView extends IView {

    /**
     * 高度以像素计
     */
    void resetContentLayoutHeight(int contentHeight, int listHeight);

    void updateSceneTaskList(List<SceneTaskWrapper> dataList);

    void updateSceneName(String sceneName);
}
