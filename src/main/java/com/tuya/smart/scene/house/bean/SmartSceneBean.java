/*
 * Carries one scene for the scene screens. On top of the fields it inherits from SceneMenuBean, it
 * adds a cover, enable, pin, match and panel-binding flags, plus the condition and task lists. The
 * setters store the given lists by reference, so later edits to those lists show through the
 * getters; nothing here copies or checks them.
 */
package com.tuya.smart.scene.house.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;

import java.util.List;

/**
 * 界面上的一个场景：没有条件的是手动场景，有条件的是自动化（智能场景）。字段取自 SDK 的 SceneBean
 */
public class SmartSceneBean extends SceneMenuBean {

    private String background;

    private boolean enabled;

    /**
     * 置顶的手动场景也显示在首页
     */
    private boolean top;

    private int matchType;

    private boolean boundForPanel;

    /**
     * Stays null until setConditions is called, so a reader must handle null as well as an empty
     * list.
     */
    private List<SceneCondition> conditions;

    private List<SceneTask> actions;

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

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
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
