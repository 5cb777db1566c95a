/*
 * Data source behind the scene list. It loads the home's scenes and cover images, answers lookups
 * and run-status checks for a menu entry, runs scenes in the cloud or locally, and switches
 * automations on and off. Most results come back asynchronously as the handler codes listed above,
 * not as return values, so getSceneMap and getDefaultBg are read after the matching message.
 */
package com.tuya.smart.scene.base.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 当前家庭的场景列表。结果经 handler 回给 presenter：1234 加载失败，1235 加载成功（key "manual" /
 * "smart" 的两组场景），1236 执行结果，20003 自动化开关失败，20005 默认背景图。
 */
public interface ISceneListModel {

    /**
     * 加载当前家庭的场景列表（1235 / 1234）
     */
    void refreshScenes();

    /**
     * 已加载过的场景，按场景 id
     */
    Map<String, SmartSceneBean> getSceneMap();

    /**
     * 拉取场景可选的背景图（20005）
     */
    void loadDefaultBgs();

    /**
     * 已拉到的背景图地址
     */
    ArrayList<String> getDefaultBg();

    /**
     * 是否有置顶的手动场景
     */
    boolean hasTopScene();

    /**
     * 按 id 和 code 找回列表中的场景，没有时为 null
     */
    SmartSceneBean findSmartScene(SceneMenuBean bean);

    /**
     * 场景能否执行：-1 没有动作，0 可执行，1 设备离线，2 设备已移除，3 其他
     */
    int getSceneStatus(SceneMenuBean bean);

    /**
     * 在云端执行场景（1236）
     */
    void executeScene(SceneMenuBean bean);

    /**
     * 本地执行 Zigbee 子设备的动作
     */
    void sendZigbeeTasks(List<SceneTask> tasks);

    /**
     * 按 bean 的 enabled 启用或停用自动化，失败时 20003 带回列表位置
     */
    void setSceneEnabled(SmartSceneBean bean, int groupPosition, int position);

    /**
     * 启用或停用 id 为 entityId 的自动化（场景动作 ruleEnable / ruleDisable 触发）
     */
    void setSceneEnabled(String entityId, boolean enable);

    void onDestroy();

    /**
     * Derived only from getSceneMap, so it cannot tell a list that has not loaded yet from a home
     * with no scenes. A null map would throw here.
     */
    default boolean isEmptyScene() {
        return getSceneMap().isEmpty();
    }
}
