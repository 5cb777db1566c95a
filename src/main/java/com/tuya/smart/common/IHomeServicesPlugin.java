/*
 * Plugin contract for the home SDK's extra services. The two query methods deliver their lists
 * through a callback instead of a return value, and HomeDetailModel calls devices first and then
 * groups when refreshing a home.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.ITuyaFeedback;
import com.tuya.smart.sdk.api.ITuyaMessage;
import com.tuya.smart.sdk.api.ITuyaPush;

import java.util.List;

/**
 * 家庭 SDK 的附加服务：设备共享、消息、推送、反馈，以及共享给当前用户的设备和群组
 */
public interface IHomeServicesPlugin {

    ITuyaHomeDeviceShare getDeviceShare();

    ITuyaMessage getMessage();

    ITuyaPush getPush();

    void queryDeviceList(ITuyaResultCallback<List<DeviceRespBean>> callback);

    void queryGroupList(ITuyaResultCallback<List<GroupRespBean>> callback);

    ITuyaFeedback getFeedback();
}
