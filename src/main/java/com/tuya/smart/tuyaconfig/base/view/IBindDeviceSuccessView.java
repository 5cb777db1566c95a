/*
 * Implemented by BindDeviceSuccessFragment. Its presenter pushes the rooms, or a room-loading
 * error, and the device list, and calls finishConfigDevsToRoom to close the page.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * The page after pairing: the devices added, each to rename and to put in a room.
 */
public interface IBindDeviceSuccessView {
    void updateRoomList(List<RoomBean> rooms);

    void getRoomListFail(String error);

    void updateDevList(List<DevConfigFacadeBean> devices);

    void finishConfigDevsToRoom();
}
