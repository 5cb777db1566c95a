/*
 * Sends sharing requests for a device or a group through Business: two lookups of a resource's
 * owner and one removal of a group share. Each answer comes back through the listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

/**
 * <p>分享相关接口</p>
 */

public class PanelShareBusiness extends Business {

    /**
     * 请求设备的创建者
     */
    public void findDeviceOwner(String devId, ResultListener<ShareInfoBean> listener) {

        L.d("PanelShareBusiness", "--devId--" + devId);

        // Same API as the group lookup; the resource is identified by a string id with resType
        // "device", where the group lookup uses a numeric id with "device_group".
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        apiParams.putPostData("resId", devId);
        apiParams.putPostData("resType", "device");
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    /**
     * 请求群组的创建者
     */
    public void findGroupOwner(long groupId, ResultListener<ShareInfoBean> listener) {
        L.d("PanelShareBusiness", "--devId--" + groupId);

        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    /**
     * 移除群组的分享
     */
    public void removeGroupShare(long groupId, ResultListener<Boolean> listener) {

        L.d("Business", "--groupId--" + groupId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        apiParams.putPostData("resId", groupId);
        apiParams.putPostData("resType", "device_group");
        // asyncRequestBoolean delivers the server's answer to the listener as a Boolean.
        asyncRequestBoolean(apiParams, listener);

    }
}
