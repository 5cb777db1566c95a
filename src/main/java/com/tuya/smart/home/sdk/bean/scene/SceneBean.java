/*
 * Mutable bean for one scene: id, name, code, background, flags for enabled, sticky on top and
 * bound for panel, a matchType int, and lists of conditions and actions. It is the type passed to
 * modifyScene and returned by createScene and getSceneList. Lists are stored and returned by
 * reference and stay null until set.
 */
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

/**
 * 一个场景（手动或自动化）：条件、动作和匹配方式
 */
public class SceneBean {
    /**
     * id is a String, the same form that enableScene, disableScene and sortSceneList take as scene
     * ids.
     */
    private String id;
    private String name;
    private String code;
    private String background;
    private boolean enabled;
    private boolean stickyOnTop;
    private boolean boundForPanel;
    /**
     * A plain int; this class gives its values no meaning and checks none.
     */
    private int matchType;
    private List<SceneCondition> conditions;
    /**
     * SceneTask values, the same type that createScene takes as tasks and that createDpTask
     * returns.
     */
    private List<SceneTask> actions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isStickyOnTop() {
        return stickyOnTop;
    }

    public void setStickyOnTop(boolean stickyOnTop) {
        this.stickyOnTop = stickyOnTop;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }
}
