/*
 * Answers questions about a group from its member list. For each member it prefers the bean the
 * SDK data instance holds for that id over the copy the group carries.
 */
package com.syteno.stencil.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Device helpers for groups.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The first device of a group as the SDK knows it, standing for the group, or null when the
     * group has none.
     */
    public static DeviceBean getDeviceFromGroup(GroupBean groupBean) {
        List<DeviceBean> devices = groupBean.getDeviceBeans();
        if (devices == null) {
            return null;
        }
        for (DeviceBean device : devices) {
            DeviceBean known = TuyaHomeSdk.getDataInstance().getDeviceBean(device.getDevId());
            if (known != null) {
                return known;
            }
        }
        // If the SDK knows no member, the group's own first bean stands in: members [x, y], both
        // unknown, give x. Null comes only from a null or empty list.
        return devices.isEmpty() ? null : devices.get(0);
    }

    /**
     * A group is online while any of its devices is.
     */
    public static boolean isGroupOnline(GroupBean groupBean) {
        List<DeviceBean> devices = groupBean.getDeviceBeans();
        if (devices == null) {
            return false;
        }
        for (DeviceBean device : devices) {
            DeviceBean known = TuyaHomeSdk.getDataInstance().getDeviceBean(device.getDevId());
            // A member's online flag comes from the SDK's bean when there is one, otherwise from
            // the group's copy.
            if ((known != null ? known : device).getIsOnline()) {
                return true;
            }
        }
        return false;
    }
}
