/*
 * The display texts for one action row: the same shape as SceneDeviceConditionBean plus roomName.
 * All fields are Strings and the class is Serializable, so it can be passed whole in a Bundle.
 * Nothing here computes or checks values.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;

/**
 * 场景编辑中一个动作的显示信息：设备、标题、副标题、状态、房间
 */
public class SceneDeviceTaskBean implements Serializable {
    private String devId;
    /**
     * Tells apart several rows that share one devId.
     */
    private String taskId;
    private String title;
    private String subTitle;
    private String status;
    private String iconUrl;
    /**
     * Copied onto the row when it is built, so renaming the room afterwards does not show here
     * until the bean is filled again.
     */
    private String roomName;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
