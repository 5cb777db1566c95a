/*
 * Carries the name, icon, home name and room name of one device for listing devices that can't be
 * shared. Access is through plain getters and setters with no checks, and any field never set
 * stays null.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A device of the home that can't be shared (not a Wi-Fi device).
 */
public class NotSupportShareBean {

    private String name;
    private String iconUrl;
    /**
     * Home and room are held as separate display strings and returned unchanged.
     */
    private String belongHomeName;
    private String belongRoomName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }
}
