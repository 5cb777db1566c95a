/*
 * Gateway sub-device callbacks by devId; status changes arrive in one call as lists of online and
 * offline ids.
 */
package com.tuya.smart.sdk.api;

import java.util.List;

/**
 * 网关子设备的变化
 */
public interface ISubDevListener {

    void onSubDevDpUpdate(String devId, String dps);

    void onSubDevRemoved(String devId);

    void onSubDevAdded(String devId);

    void onSubDevInfoUpdate(String devId);

    void onSubDevStatusChanged(List<String> online, List<String> offline);
}
