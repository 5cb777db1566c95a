/*
 * Row model for the device-sharing list. It holds name, icon URL, room name, checked and shared
 * flags, devId and the ids of the rooms the device belongs to. getId returns devId, and the list
 * adapter also matches rows by devId. getCopy and updateByOther transfer the flags, id, icon, room
 * name and room list between instances.
 */
package com.tuya.smart.personal.mist.bean;

import com.syteno.stencil.bean.IDevUIBean;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceUIBean implements IDevUIBean {

    private String name;
    private String iconUrl;
    private String roomName;
    private boolean hasChecked;
    private boolean hasShared;
    private String devId;
    /**
     * The list starts empty, so room filtering works until a setter replaces it with null.
     */
    private List<Long> mRoomBelongList = new ArrayList<>();

    /**
     * The list adapter sends taps only for devices where this is false.
     */
    public boolean isHasShared() {
        return hasShared;
    }

    public void setHasShared(boolean hasShared) {
        this.hasShared = hasShared;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * ShareRoomAdapter.filter calls contains with a boxed room id.
     */
    public List<Long> getRoomBelongList() {
        return mRoomBelongList;
    }

    public void setmRoomBelongList(List<Long> mRoomBelongList) {
        this.mRoomBelongList = mRoomBelongList;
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

    public boolean hasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    @Override
    public String getId() {
        return devId;
    }

    /**
     * The copy receives the same room list object rather than a new list. A change made to it
     * through either bean is seen by both.
     */
    @Override
    public Object getCopy() {
        ShareDeviceUIBean deviceUIBeanBak = new ShareDeviceUIBean();
        deviceUIBeanBak.setHasChecked(hasChecked);
        deviceUIBeanBak.setHasShared(hasShared);
        deviceUIBeanBak.setDevId(devId);
        deviceUIBeanBak.setIconUrl(iconUrl);
        deviceUIBeanBak.setRoomName(roomName);
        deviceUIBeanBak.setmRoomBelongList(mRoomBelongList);

        return deviceUIBeanBak;
    }

    /**
     * A ClassCastException is thrown if object is not a ShareDeviceUIBean. The room list is taken
     * by reference, as in getCopy.
     */
    @Override
    public void updateByOther(Object object) {
        ShareDeviceUIBean deviceUIBeanBak = (ShareDeviceUIBean)object;
        setHasChecked(deviceUIBeanBak.hasChecked());
        setHasShared(deviceUIBeanBak.isHasShared());
        setDevId(deviceUIBeanBak.getDevId());
        setIconUrl(deviceUIBeanBak.getIconUrl());
        setRoomName(deviceUIBeanBak.getRoomName());
        setmRoomBelongList(deviceUIBeanBak.getRoomBelongList());
    }
}
