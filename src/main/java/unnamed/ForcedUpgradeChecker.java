/*
 * Reports whether upgrade info marks the upgrade type as FORCED; null info, or any other type,
 * yields false.
 */
package unnamed;

import com.tuya.sdk.device.enums.RomUpgradeTypeEnum;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class ForcedUpgradeChecker {

    public static boolean isForcedUpgrade(UpgradeInfoBean upgradeInfoBean) {
        if (upgradeInfoBean != null && RomUpgradeTypeEnum.to(upgradeInfoBean.getUpgradeType()) == RomUpgradeTypeEnum.FORCED)
            return true;
        return false;
    }
}
