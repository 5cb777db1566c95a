/*
 * Holds one device's id, name, icon, room name, home name and an open flag. All of these are set
 * and read through plain accessors with no checks.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A device of a share as the share's page shows it.
 */
public class SharedDevicesInfoBean {

    private String id;
    /**
     * A primitive boolean, so a device reads as not open until setOpen(true) is called.
     */
    private boolean open;
    private String iconUrl;
    private String name;
    /**
     * Room and home names are plain strings with no link to any id, and either stays null if never
     * set.
     */
    private String belongRoomName;
    private String belongHomeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }
}
