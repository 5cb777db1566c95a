/*
 * Builds and sends the BLE device requests to the backend: fetching activation config,
 * registering, activating, fetching upgrade info and reporting data-point values. Each method
 * fills an ApiParams with an API name, a version and post fields, then passes it to the inherited
 * asyncRequest. That call parses the response into the given bean class and delivers it to the
 * listener. Register and activate tie the request to the home that FamilyManager reports as
 * current, and they send the auth key only in hashed form. No state is kept between calls, so the
 * methods can be called in any order.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLEConfigExBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;
import com.syteno.stencil.manager.FamilyManager;

public class BleApiRequest extends Business {

    /**
     * Fetches the activation config for a device; the devId argument is sent under the field name
     * uuid, not devId.
     */
    public void getActivationConfig(final String devId, final String productKey, ResultListener<BLEConfigExBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.activation.config.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uuid", devId);
        apiParams.putPostData("productKey", productKey);
        asyncRequest(apiParams, BLEConfigExBean.class, listener);
    }

    public void registerDevice(String uuid, String authKey, String productKey, String address, ResultListener<BLERegisterBean> resultListener) {
        //注册相关操作
        ApiParams apiParams = new ApiParams("tuya.m.device.register", "1.0");
        // The request is scoped to the home that FamilyManager reports as current at call time, so
        // switching homes before registering changes where the device lands.
        apiParams.setGid(FamilyManager.getInstance().getCurrentHomeId());
        apiParams.putPostData("uuid", uuid);
        // The auth key is sent only after MD5Util.md5AsBase64For16, both here and in
        // activateDevice.
        apiParams.putPostData("encryptedAuthKey", MD5Util.md5AsBase64For16(authKey));
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("mac", address);
        apiParams.putPostData("ability", 5);
        asyncRequest(apiParams, BLERegisterBean.class, resultListener);

    }

    public void activateDevice(String virtualDevId, String authKey, String productKey, String pv, String sv, ResultListener<BLEActiveBean> bleActiveResultListener) {
        // The log line includes the id, product key and versions, but not the auth key.
        L.d("kestrel",
                "bleActive() called with: virtualDevId = [" + virtualDevId + "], productKey = [" + productKey + "], pv = [" + pv + "], sv = [" + sv);

        //激活接口
        ApiParams apiParams = new ApiParams("tuya.m.device.active", "1.0");
        apiParams.setGid(FamilyManager.getInstance().getCurrentHomeId());
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", virtualDevId);
        apiParams.putPostData("encryptedAuthKey", MD5Util.md5AsBase64For16(authKey));
        apiParams.putPostData("productKey", productKey);
        apiParams.putPostData("pv", pv);
        apiParams.putPostData("sv", sv);
        apiParams.putPostData("ability", 5);
        // The phone's time zone from TyCommonUtil is sent along with the activation.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser", true);
        asyncRequest(apiParams, BLEActiveBean.class, bleActiveResultListener);

    }

    public void getUpgradeInfo(String devId, String mainDevId, String productKey, ResultListener<BLEUpgradeInfoBean> resultListener) {
        // This API is called at version 2.0, while the others use 1.0; mainDevId is sent under the
        // field name gwId.
        ApiParams apiParams = new ApiParams("s.m.upgrade.info", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("gwId", mainDevId);
        apiParams.putPostData("productKey", productKey);
        asyncRequest(apiParams, BLEUpgradeInfoBean.class, resultListener);

    }

    /**
     * Sends the data-point JSON string unchanged; BleTuyaDevice calls this when a notification
     * holds a value that differs from its cached copy.
     */
    public void reportDps(String devId, String dps, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.dp.report", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dps", dps);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
