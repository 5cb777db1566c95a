/*
 * Callbacks for changes to the account's homes: homes added, removed or edited (each by id), the
 * lists of devices and groups shared with the user, and a successful server connection.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import java.util.List;

/**
 * 家庭列表的变化
 */
public interface ITuyaHomeChangeListener {

    void onHomeAdded(long homeId);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onSharedGroupList(List<GroupBean> sharedGroupList);

    void onServerConnectSuccess();
}
