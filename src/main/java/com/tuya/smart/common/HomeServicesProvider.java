/*
 * Supplies the home-services plugin's entry points. Sharing, messages, push and feedback are
 * handed out as the singletons of their implementation classes. The two list queries pass the
 * caller's callback unchanged to the ShareServiceImpl singleton. No state is kept here, so every
 * call reaches the same shared instances.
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

public class HomeServicesProvider implements IHomeServicesPlugin {

    @Override
    public ITuyaHomeDeviceShare getDeviceShare() {
        return DeviceShareImpl.getInstance();
    }

    @Override
    public ITuyaMessage getMessage() {
        return MessageImpl.getInstance();
    }

    @Override
    public ITuyaPush getPush() {
        return PushImpl.getInstance();
    }

    @Override
    public void queryDeviceList(ITuyaResultCallback<List<DeviceRespBean>> callback) {
        ShareServiceImpl.getInstance().getSharedDevices(callback);
    }

    @Override
    public void queryGroupList(ITuyaResultCallback<List<GroupRespBean>> callback) {
        ShareServiceImpl.getInstance().getSharedGroups(callback);
    }

    @Override
    public ITuyaFeedback getFeedback() {
        return FeedbackImpl.getInstance();
    }
}
