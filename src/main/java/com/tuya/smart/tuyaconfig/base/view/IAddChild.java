/*
 * Groups the view contract of the add-sub-device page. Its updateList receives the DeviceTypeBean
 * list to show.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;

import java.util.List;

/**
 * The page to add a sub-device to a gateway: the types of sub-device.
 */
public interface IAddChild {
    interface IAddChildDevView {
        void updateList(List<DeviceTypeBean> list);
    }
}
