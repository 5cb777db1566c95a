/*
 * Bean for one room of a home, with name, background, display order and its device and group
 * lists. Equality and hashing use only roomId, so two RoomBean objects with the same id but
 * different names or lists count as the same room in sets and maps.
 */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import java.util.List;

/**
 * 家庭中的一个房间
 */
public class RoomBean {
    private long roomId;
    private String name;
    private String background;
    /**
     * An int that is 0 when unset; nothing in this class sorts by it.
     */
    private int displayOrder;
    private List<DeviceBean> deviceList;
    private List<GroupBean> groupList;

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) is false; a subclass instance with the
        // same roomId also compares equal.
        return o instanceof RoomBean && ((RoomBean) o).roomId == roomId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For example, roomId
        // 5 gives 5, and roomId 2^32 + 1 gives 1 ^ (2^32 + 1) = 2^32, which casts to 0.
        return (int) (roomId ^ (roomId >>> 32));
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Changing roomId on a bean already stored in a HashSet, or used as a HashMap key, changes its
     * hash, so the entry can no longer be found.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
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

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }
}
