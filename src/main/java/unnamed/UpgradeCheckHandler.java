package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;

/**
 * 固低升级检查
 */

public class UpgradeCheckHandler extends ClickDeal<DeviceBean> {

    private Activity activity;

    public UpgradeCheckHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    int check2(DeviceBean devBean) {
        int result = 2;
        // A null gateway bean passes a null version to the check.
        HgwBean hgwBean = devBean.getHgwBean();
        String version = null;
        if (hgwBean != null) {
            version = hgwBean.version;
        }
        // If either the gateway version or the protocol version is below its threshold, the update
        // check starts and 0 is returned so the click waits. Otherwise 2 passes the device on.
        if (TuyaUtil.checkHgwLastVersion(version, 3.2f)
                || TuyaUtil.checkPvLastVersion(devBean.getPv(), 2.2f)) {
            result = 0;
            TYRCTUpdateUtil.getInstance(activity).check();
        }
        return result;
    }

    @Override
    void cancel() {
    }

    @Override
    int check(DeviceBean data) {
        return check2(data);
    }
}
