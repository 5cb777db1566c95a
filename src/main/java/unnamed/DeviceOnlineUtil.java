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
}
