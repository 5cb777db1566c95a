package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * 在局域网内直接执行的场景动作（网关下在线的 Zigbee 子设备），由
 * ITuyaHomeSceneManager.newTuyaZigBeeLocalScene 创建
 */
public interface ITuyaZigBeeLocalScene {

    /**
     * 把每个动作的 dp 直接下发给设备；全部下发后成功，任一失败即失败
     */
    void executeLocalScene(List<SceneTask> tasks, IResultCallback callback);

    /**
     * 把创建时给的待添加 / 待删除动作写入网关的本地场景，结果为写入成功的动作和失败动作的错误码
     */
    void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback);

    /**
     * Writes the given tasks again (those that failed before); the callback gets those written.
     */
    void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback);
}
