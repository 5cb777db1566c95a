/*
 * A plain serializable holder for one row on the room pages, with getters and setters and equality
 * based on id and type only.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A device or group (type from BizParentTypeEnum) as the room pages list it. Equal by id and type,
 * so the lists of a room and of the whole family can be subtracted from each other.
 */
public class DeviceInRoomBean implements Serializable {

    private String id;
    private String name;
    private String roomName;
    private int type;
    private String iconUrl;
    private int displayOrder;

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInRoomBean)) {
            return false;
        }
        DeviceInRoomBean other = (DeviceInRoomBean) o;
        // Name, room, icon and order are ignored, so a renamed device still matches. Two null ids
        // count as equal when the types match. A device and a group that share an id differ,
        // because 6 is not 5.
        return type == other.type && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        // Uses exactly the two fields that equals compares, so equal objects hash alike. For
        // example, a device with a null id hashes to 6.
        return (id == null ? 0 : id.hashCode()) * 31 + type;
    }
}
