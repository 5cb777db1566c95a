/*
 * Sends device info, mesh sub-device info and third-party control list requests through Business.
 * Each request requires a session, uses API version "1.0" and reports asynchronously to the given
 * listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;

public class DeviceBusiness extends Business {

    public void getDevInfo(String devId, ResultListener<DevInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    /**
     * Same request shape as getDevInfo, with meshId added to the post data.
     */
    public void getSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.sub.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    public void getThirdControlList(ResultListener<ArrayList<ThirdControlBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "1.0");
        apiParams.setSessionRequire(true);
        // Sends no post data; asyncArrayList parses the response as a list of ThirdControlBean.
        asyncArrayList(apiParams, ThirdControlBean.class, listener);
    }
}
