/*
 * Holds one room from the cloud; it names its devices and groups only by id, and callers match
 * those ids against the home's device and group beans.
 */
package com.tuya.sdk.home.bean;

import java.util.List;

/**
 * 云端返回的房间及其中设备、群组的 id
 */
public class RoomResponseBean {
    private long id;
    private String name;
    private String background;
    /**
     * A plain int with no range check; it defaults to 0, so several rooms that never set it share
     * one order value.
     */
    private int displayOrder;
    /**
     * Both id lists are null until set and are kept as the same objects the setters received.
     */
    private List<String> devIds;
    private List<Long> groupIds;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<Long> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }
}
