/*
 * Home-scoped group operations: creating a group from devices of one product and listing the
 * devices that can join. Results come back through ITuyaResultCallback, with the new group id as a
 * Long. onDestroy ends use of the model.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * 群组的创建和可入群设备的查询，由群组插件（GroupPluginService）提供
 */
public interface ITuyaGroupModel {

    void createNewGroup(long homeId, String productId, String name, List<String> devIds, ITuyaResultCallback<Long> callback);

    void getGroupDeviceList(long homeId, String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void onDestroy();
}
