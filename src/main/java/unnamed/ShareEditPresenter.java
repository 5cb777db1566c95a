/*
 * Adapts the device share editor to a group. The group id from the launching intent takes the
 * place of the device id, and the inherited list and remove actions call the group member requests
 * instead. Loaded members arrive as DevShareUserBean lists and are converted into
 * SharedUserInfoBean items for the view. Removing a member reloads the whole list on success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.personal.base.activity.share.AddNewPersonShareActivity;
import com.tuya.smart.personal.base.view.share.IDevShareEditView;

import java.util.ArrayList;
import java.util.List;

public class ShareEditPresenter extends DevShareEditPresenter{

    private long groupId;

    public ShareEditPresenter(Context context, IDevShareEditView view) {
        super(context, view);
    }

    @Override
    protected void loadDevId() {
        // Reads "intent_groupid" from the hosting activity. -1 is kept when the extra is missing,
        // and that value is then sent unchanged to the member requests.
        groupId = ((Activity) context).getIntent().getLongExtra("intent_groupid", -1);
    }

    @Override
    public void openAddShareUser() {
        Intent intent = new Intent(context, AddNewPersonShareActivity.class);
        intent.putExtra("add share user type", 65538);
        // The group id travels under the key "groups list to share", and the launch uses request
        // code 1004.
        intent.putExtra("groups list to share", groupId);
        ((Activity)context).startActivityForResult(intent, 1004);
    }

    @Override
    public void loadShareUsers() {
        L.d("TAG", "mGroupId: " + groupId);
        new ShareBusiness().getGroupMembers(groupId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                // On failure the view keeps its current list and only the error message is shown.
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevShareUserBean> devShareUserBeans, String apiName) {
                LoadingDialogUtil.dismissLoading();
                view.updateShareList(ShareEditPresenter.convertToSharedUserInfoList(devShareUserBeans));
            }
        });
    }

    @Override
    protected void disableShare(SharedUserInfoBean item) {
        new ShareBusiness().removeGroupMember(groupId, item.getMemeberId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                ToastUtil.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                // A successful response whose Boolean is false is still treated as a failure and
                // shows the response's error text.
                if(aBoolean){
                    loadShareUsers();
                }else{
                    ToastUtil.showToast(context, bizResponse.getErrorMsg());
                }
            }
        });
    }

    public static List<SharedUserInfoBean> convertToSharedUserInfoList(List<DevShareUserBean> devShareUserBeanList) {
        List<SharedUserInfoBean> sharedUserInfoBeanList = new ArrayList<>();
        // An empty input gives an empty result. Order is kept, one output bean per input bean.
        for (DevShareUserBean devShareUserBean : devShareUserBeanList){
            SharedUserInfoBean bean = convertToSharedUserInfo(devShareUserBean);
            sharedUserInfoBeanList.add(bean);
        }
        return sharedUserInfoBeanList;
    }

    public static SharedUserInfoBean convertToSharedUserInfo(DevShareUserBean user) {
        // Fields with matching names are copied by a JSON round trip, then the differently named
        // ones are set explicitly: id becomes the member id, headPic the icon URL, name the remark
        // name, username the user name and gid the home id.
        String json = JSON.toJSONString(user);
        SharedUserInfoBean bean = JSON.parseObject(json, SharedUserInfoBean.class);
        bean.setMemeberId(user.getId());
        bean.setIconUrl(user.getHeadPic());
        bean.setRemarkName(user.getName());
        bean.setUserName(user.getUsername());
        bean.setHomeId(user.getGid());
        return bean;
    }

}
