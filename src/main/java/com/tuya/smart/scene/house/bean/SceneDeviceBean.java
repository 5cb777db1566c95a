/*
 * Holds one device's display data (name, room, icons) plus the ids of rooms it belongs to, and
 * implements IDevUIBean so it can be identified, copied and updated in place. Identity rests on
 * devId alone: getId returns it, equals compares only it, and hashCode uses its hash when it is
 * non-empty. Copies and updates move field values across but share the room list object rather
 * than duplicating it.
 */
package com.tuya.smart.scene.house.bean;

import android.text.TextUtils;

import com.syteno.stencil.bean.IDevUIBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneDeviceBean implements IDevUIBean, Serializable {

    private String iconUrl;
    private String name;
    private String roomName;
    private String devId;
    private String defaultUrl;

    /**
     * Starts as an empty list, but setRoomBelongList replaces it with whatever list is passed, so
     * it can become null or shared with another bean.
     */
    private List<Long> mRoomBelongList = new ArrayList<>();

    public List<Long> getRoomBelongList() {
        return mRoomBelongList;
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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setRoomBelongList(List<Long> salveBelongList) {
        this.mRoomBelongList = salveBelongList;
    }

    @Override
    public String toString() {
        return "SceneDeviceBean{" +
                "iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", roomName='" + roomName + '\'' +
                '}';
    }

    @Override
    public String getId() {
        return devId;
    }

    @Override
    public SceneDeviceBean getCopy() {
        SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
        sceneDeviceBean.setIconUrl(getIconUrl());
        sceneDeviceBean.setName(getName());
        sceneDeviceBean.setRoomName(getRoomName());
        sceneDeviceBean.setDevId(getDevId());
        // Passes the same list reference, so adding a room id to the copy's list also changes the
        // original's.
        sceneDeviceBean.setRoomBelongList(getRoomBelongList());
        return sceneDeviceBean;
    }

    @Override
    public void updateByOther(Object o) {
        // Casts unconditionally, so an argument of another type throws ClassCastException.
        SceneDeviceBean sceneDeviceBean = (SceneDeviceBean) o;
        setDevId(sceneDeviceBean.getDevId());
        setRoomName(sceneDeviceBean.getRoomName());
        setName(sceneDeviceBean.getName());
        setIconUrl(sceneDeviceBean.getIconUrl());
        setRoomBelongList(sceneDeviceBean.getRoomBelongList());
    }


    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        if (obj instanceof SceneDeviceBean) {
            SceneDeviceBean s = (SceneDeviceBean) obj;
            isEqual = devId.equals(s.getDevId());
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when devId is null or empty; otherwise two beans with
        // devId "abc" both hash to "abc".hashCode().
        int hash = super.hashCode();
        if (!TextUtils.isEmpty(devId)) {
            hash = devId.hashCode();
        }
        return hash;
    }


    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }
}
