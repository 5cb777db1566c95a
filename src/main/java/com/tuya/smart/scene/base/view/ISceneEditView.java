/*
 * Besides drawing tasks, conditions, name, cover and the pin-to-top flag, the view is also read
 * back. getSceneName, getBgUrl and getSwitchTop return what the user entered, so the presenter
 * saves from the view's current state. The Zigbee methods show or hide the gateway validation
 * views and receive the task maps when they hide.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import java.util.List;
import java.util.Map;

/**
 * The scene editor (add or edit a manual scene or an automation), as its presenter drives it.
 */
public interface ISceneEditView {
    void updateTaskList(List<SceneDeviceTaskWapperBean> data);

    void updateConditionList(List<SceneDeviceConditionWapperBean> data);

    void showSceneName(String name);

    String getSceneName();

    void displaySceneImage(String url);

    void updateCover(String url);

    String getBgUrl();

    void finishActivity();

    void showToast(String msg);

    void showToast(int resId);

    void isTop(boolean isTop);

    boolean getSwitchTop();

    /**
     * matchType is passed through as the automation's condition match type.
     */
    void updateConditionType(int matchType);

    void showEditNameDialog(boolean isManual);

    void showZigbeeValidateView();

    void showDeleteZigbeeValidateView();

    void hideZigbeeView(Map<String, Object> zigbeeTasks);

    void hideZigbeeViewDelete(Map<String, Object> zigbeeTasks);

    void showDeviceTips();

    void hideLoadingDialog();
}
