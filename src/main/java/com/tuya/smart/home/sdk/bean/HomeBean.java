/*
 * Mutable bean for one home: its id, name, coordinates and place name, whether the user is admin,
 * and the rooms, devices, groups, shared devices and groups, and meshes it contains. Getters and
 * setters hand over the stored List references directly, so changing a returned list changes this
 * bean. List fields stay null until set.
 */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import java.util.List;

/**
 * 一个家庭及其房间、设备和群组
 */
public class HomeBean {
    private long homeId;
    private String name;
    /**
     * Longitude and latitude both default to 0.0, so an unset location cannot be told apart from
     * 0,0.
     */
    private double lon;
    private double lat;
    private String geoName;
    /**
     * Primitive flag, false unless set.
     */
    private boolean admin;
    /**
     * RoomBean keeps its own device and group lists, so a device can appear both here and in a
     * room, and nothing in this class keeps them in step.
     */
    private List<RoomBean> rooms;
    private List<DeviceBean> deviceList;
    private List<GroupBean> groupList;
    /**
     * Held separately from deviceList and groupList; this class adds nothing to one list when
     * another changes.
     */
    private List<DeviceBean> sharedDeviceList;
    private List<GroupBean> sharedGroupList;
    /**
     * BlueMeshBean entries for the home's meshes.
     */
    private List<BlueMeshBean> meshList;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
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

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    public List<BlueMeshBean> getMeshList() {
        return meshList;
    }

    public void setMeshList(List<BlueMeshBean> meshList) {
        this.meshList = meshList;
    }
}
