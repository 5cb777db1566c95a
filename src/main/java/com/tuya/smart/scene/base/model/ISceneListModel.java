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
 * 实现类（SceneListModel）的方法名是短名，下面的 default 方法给 presenter 用可读的名字调用它们
 */
public interface ISceneListModel {

    /**
     * 加载当前家庭的场景列表（1235 / 1234）
     */
    void a();

    /**
     * 已加载过的场景，按场景 id
     */
    Map<String, SmartSceneBean> b();

    /**
     * 拉取场景可选的背景图（20005）
     */
    void c();

    /**
     * 已拉到的背景图地址
     */
    ArrayList<String> d();

    /**
     * 是否有置顶的手动场景
     */
    boolean e();

    /**
     * 按 id 和 code 找回列表中的场景，没有时为 null
     */
    SmartSceneBean a(SceneMenuBean bean);

    /**
     * 场景能否执行：-1 没有动作，0 可执行，1 设备离线，2 设备已移除，3 其他
     */
    int c(SceneMenuBean bean);

    /**
     * 在云端执行场景（1236）
     */
    void b(SceneMenuBean bean);

    /**
     * 本地执行 Zigbee 子设备的动作
     */
    void a(List<SceneTask> tasks);

    /**
     * 按 bean 的 enabled 启用或停用自动化，失败时 20003 带回列表位置
     */
    void a(SmartSceneBean bean, int groupPosition, int position);

    /**
     * 启用或停用 id 为 entityId 的自动化（场景动作 ruleEnable / ruleDisable 触发）
     */
    void a(String entityId, boolean enable);

    void onDestroy();

    default void refreshScenes() {
        a();
    }

    default void loadDefaultBgs() {
        c();
    }

    default Map<String, SmartSceneBean> getSceneMap() {
        return b();
    }

    default ArrayList<String> getDefaultBg() {
        return d();
    }

    default boolean isEmptyScene() {
        return b().isEmpty();
    }

    default int getSceneStatus(SceneMenuBean bean) {
        return c(bean);
    }

    default SmartSceneBean findSmartScene(SceneMenuBean bean) {
        return a(bean);
    }

    /**
     * 列表中的完整场景（带动作），没有时为 null
     */
    default SmartSceneBean calcSceneStatus(SceneMenuBean bean) {
        return a(bean);
    }

    /**
     * 在云端执行场景
     */
    default void saveScene(SceneMenuBean bean) {
        b(bean);
    }

    default void sendZigbeeTasks(List<SceneTask> tasks) {
        a(tasks);
    }

    default void moveScene(SmartSceneBean bean, int groupPosition, int position) {
        a(bean, groupPosition, position);
    }

    default void updateSceneEnabled(String entityId, Boolean enable) {
        a(entityId, enable);
    }
}
