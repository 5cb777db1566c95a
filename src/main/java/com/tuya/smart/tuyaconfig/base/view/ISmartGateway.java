/*
 * Groups the gateway page's view and model contracts. The model fetches the sub-devices of a
 * gateway id, registers a sub-device listener for it and builds the room map for a device list.
 * The view then receives the list with that map, or the failure code and message.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * The gateway page: its sub-devices, each with the room it is in.
 */
public interface ISmartGateway {

    interface ISmartGatewayView {
        /** roomMap: sub-device id to room name; a device in no room has no key. */
        void updateList(List<DeviceBean> list, Map<String, String> roomMap);

        void getDevListFail(String errorCode, String errorMsg);
    }

    interface ISmartGatewayModel extends IModel {
        void getSubDevList(String devId);

        void registerSubDevListener(String devId, ISubDevListener listener);

        Map<String, String> getRoomMap(List<DeviceBean> devices);
    }
}
