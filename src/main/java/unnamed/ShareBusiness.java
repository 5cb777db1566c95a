/*
 * Wraps the cloud sharing APIs: removing a shared resource or finding its owner, and adding,
 * listing or removing members of a device group share. Each call builds ApiParams with an API
 * name, a version and post data keyed by the server's field names. It then hands the params to the
 * inherited async helper that matches the expected result type.
 */
package unnamed;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * 个人中心业务处理
 */
public class ShareBusiness extends Business {

    /**
     * 手动删除
     *
     * @param devId    设备id
     * @param listener Business.ResultListener<Boolean>
     */
    public void removeSharer(String devId, final ResultListener<Boolean> listener) {
        L.d("ShareBusiness", "--devId--" + devId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.remove.res", "1.0");
        // The device id is posted under the key "resId".
        apiParams.putPostData("resId", devId);
        // Uses asyncRequestBoolean, while removeGroupMember passes Boolean.class to asyncRequest;
        // both reach a ResultListener<Boolean>.
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 查找分享人(Owner)
     */
    public void findResourceOwner(String devId, ResultListener<String> listener){
        L.d("ShareBusiness", "--devId--" + devId);
        ApiParams apiParams = new ApiParams("tuya.m.sharing.sharer.resowner.find", "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * 添加 组设备分享用户
     */
    public void addGroupAccount(long groupId,
                              String countryCode,
                              String userAccount,
                              long devGroupId,
                              ResultListener<DevShareUserBean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.sharing.device.group.account.add", "2.0");
        apiParams.putPostData("countryCode", countryCode);
        apiParams.putPostData("userAccount", userAccount);
        // groupId and devGroupId are separate ids and both are posted; both are long, so swapping
        // them at a call site still compiles.
        apiParams.putPostData("devGroupId", devGroupId);
        apiParams.putPostData("groupId", groupId);
        asyncRequest(apiParams, DevShareUserBean.class, listener);
    }

    /**
     * 分享给自己的组设备成员列表
     */
    public void getGroupMembers(long devGroupId, ResultListener<ArrayList<DevShareUserBean>> listener){
        ApiParams apiParams = new ApiParams("tuya.m.sharing.device.group.member.list", "1.0");
        apiParams.putPostData("devGroupId", devGroupId);
        // asyncArrayList parses the response element by element into DevShareUserBean items.
        asyncArrayList(apiParams, DevShareUserBean.class, listener);
    }

    /**
     * 将分享人移出分享组
     */
    public void removeGroupMember(long devGroupId, long relationId,  ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams("tuya.m.sharing.device.group.remove", "1.0");
        apiParams.putPostData("relationId", relationId);
        apiParams.putPostData("devGroupId", devGroupId);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
