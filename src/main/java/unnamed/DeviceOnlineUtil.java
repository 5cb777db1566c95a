package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceOnlineUtil {
    /**
     * A null bean counts as offline.
     */
    public static boolean isOnlineInCloud(DeviceBean devBean) {
        if (devBean != null) {
            return devBean.isCloudOnline();
        }

        return false;
    }

    /**
     * A mesh device counts as reachable when the cloud sees it online through its Wi-Fi gateway.
     */
    public static boolean isMeshWifiOnline(DeviceBean devBean) {
        return isOnlineInCloud(devBean);
    }
}
