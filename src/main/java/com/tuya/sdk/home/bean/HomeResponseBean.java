/*
 * Receives a home as the cloud returns it, with plain getters and setters and no checks. The four
 * lists stay null until their setters run, so readers must check them before iterating.
 */
package com.tuya.sdk.home.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.List;

/**
 * 云端返回的家庭，详情接口里带房间、设备和群组
 */
public class HomeResponseBean {
    private long gid;
    private String name;
    /**
     * lon and lat default to 0.0 when never set, which reads the same as a real position at 0,0.
     */
    private double lon;
    private double lat;
    private String geoName;
    /**
     * Defaults to false when unset, so a missing flag reads as not admin.
     */
    private boolean admin;
    /**
     * Each room holds only device ids and group ids, so putting a device or group into its room
     * means matching those ids against the devices and groups lists of the same home.
     */
    private List<RoomResponseBean> rooms;
    private List<DeviceBean> devices;
    private List<GroupBean> groups;
    private List<BlueMeshBean> meshList;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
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

    public List<RoomResponseBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomResponseBean> rooms) {
        this.rooms = rooms;
    }

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    public List<BlueMeshBean> getMeshList() {
        return meshList;
    }

    public void setMeshList(List<BlueMeshBean> meshList) {
        this.meshList = meshList;
    }

    public List<GroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
    }
}
