/*
 * Serializable description of one scene action: the entity acted on, the executor kind, an icon,
 * and maps of executor parameters, extra data and display strings. Besides plain accessors, a copy
 * constructor builds a new action from an existing one. The sceneId bean is read with
 * getSceneIdBean and written with setSceneId, whose names do not match the field name.
 */
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;
import java.util.Map;

/**
 * 场景的一个动作：执行者（dpIssue、ruleTrigger 等）和它的参数
 */
public class SceneTask implements java.io.Serializable {
    private String id;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private String devIcon;
    /**
     * Values are untyped Objects, so callers must cast whatever they read out of this map.
     */
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;
    /**
     * Each key maps to a list of display strings rather than to a single string.
     */
    private Map<String, List<String>> actionDisplayNew;
    /** 本地（Zigbee 网关）场景的 id，同一场景的 Zigbee 子设备动作共用 */
    private SceneIdBean sceneId;

    public SceneTask() {
    }

    /**
     * 复制另一个动作的内容
     */
    public SceneTask(SceneTask other) {
        // The copy is shallow: the three maps and the SceneIdBean are the same objects as in
        // other, so changing an entry through either task changes it for both. other must not be
        // null, or this first read throws NullPointerException.
        this.id = other.id;
        this.entityId = other.entityId;
        this.entityName = other.entityName;
        this.actionExecutor = other.actionExecutor;
        this.devIcon = other.devIcon;
        this.executorProperty = other.executorProperty;
        this.extraProperty = other.extraProperty;
        this.actionDisplayNew = other.actionDisplayNew;
        this.sceneId = other.sceneId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    /**
     * Returns the same object that setSceneId stored, or null if it was never set.
     */
    public SceneIdBean getSceneIdBean() {
        return sceneId;
    }

    public void setSceneId(SceneIdBean sceneId) {
        this.sceneId = sceneId;
    }
}
