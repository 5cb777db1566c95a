/*
 * Plain bean for one dashboard entry: a long id, plus room name, name, value, unit and icon as
 * separate strings. value has no numeric type and is never combined with unit here, so display
 * code must join them itself.
 */
package com.tuya.smart.homepage.dashboard.bean;

/**
 * One dashboard entry: a sensor value of a device in a room.
 */
public class DashBoardBean {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private String roomName;
    private String name;
    private String value;
    private String unit;
    private String icon;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
