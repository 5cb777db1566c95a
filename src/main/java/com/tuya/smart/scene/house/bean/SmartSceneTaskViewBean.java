/*
 * Describes one row of a scene list that is either a section title or a task body, told apart by
 * viewType. The static factories build each kind: a title row carries only text. A body row
 * carries a title, a subtitle, an optional icon, the scene it stands for and a subtitle color,
 * which stays white unless the five-argument factory supplies one.
 */
package com.tuya.smart.scene.house.bean;

import android.graphics.Color;

public class SmartSceneTaskViewBean {
    public final static int S_SCENE_TASK_TITLE=0;
    public final static int S_SCENE_TASK_BODY=1;

    /**
     * Defaults to 0, which equals S_SCENE_TASK_TITLE, so a bean made with the plain constructor
     * reports itself as a title row.
     */
    private int viewType;
    private String title;
    private String subTitle;
    private String icon;
    private int subTitleColor = Color.WHITE;
    private SmartSceneBean smartSceneBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isTaskBody() {
        return viewType == S_SCENE_TASK_BODY;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isTaskTitle() {
        return viewType == S_SCENE_TASK_TITLE;
    }

    /**
     * Title rows get no subtitle, icon or scene, so those getters return null for them.
     */
    public static SmartSceneTaskViewBean addSceneTaskTitle(String title) {
        SmartSceneTaskViewBean taskViewBean = new SmartSceneTaskViewBean();
        taskViewBean.setTitle(title);
        taskViewBean.setViewType(S_SCENE_TASK_TITLE);
        return taskViewBean;
    }

    public static SmartSceneTaskViewBean addSceneTaskBody(String title, String subTitle, SmartSceneBean bean) {
        // Delegates with a null icon, keeping the default white subtitle color.
        return addSceneTaskBody(title, subTitle, null, bean);
    }

    public static SmartSceneTaskViewBean addSceneTaskBody(String title, String subTitle, String icon, SmartSceneBean bean) {
        SmartSceneTaskViewBean taskViewBean = new SmartSceneTaskViewBean();
        taskViewBean.setTitle(title);
        taskViewBean.setSubTitle(subTitle);
        taskViewBean.setIcon(icon);
        taskViewBean.setViewType(S_SCENE_TASK_BODY);
        taskViewBean.setData(bean);
        return taskViewBean;
    }

    /**
     * Same as the four-argument factory but also overrides the subtitle color, e.g. Color.RED
     * instead of the default white.
     */
    public static SmartSceneTaskViewBean addSceneTaskBody(String title, String subTitle, String icon, SmartSceneBean bean, int color) {
        SmartSceneTaskViewBean taskViewBean = new SmartSceneTaskViewBean();
        taskViewBean.setTitle(title);
        taskViewBean.setSubTitle(subTitle);
        taskViewBean.setIcon(icon);
        taskViewBean.setViewType(S_SCENE_TASK_BODY);
        taskViewBean.setData(bean);
        taskViewBean.setSubTitleColor(color);
        return taskViewBean;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setData(SmartSceneBean sceneBean) {
        this.smartSceneBean = sceneBean;
    }

    /**
     * Returns the scene stored by setData.
     */
    public SmartSceneBean getSceneReqBean() {
        return this.smartSceneBean;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }
}
