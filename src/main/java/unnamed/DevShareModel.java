/*
 * Wraps the device-sharing SDK and a share business call, turning each asynchronous answer into a
 * result code for the handler given at construction. Successes report 49 for either kind of
 * removal, 50 for the current home's shares, 51 for shares received, 41 for addShare2, and 53 for
 * both addShareByHomeId and addGroupShare. Every failure reports -30 with the server's code and
 * message. Callers tell operations apart only by these codes, and any data comes with the success
 * result.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.base.model.share.ISharedModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.List;

public class DevShareModel extends BaseModel implements ISharedModel {

    public DevShareModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public void removeShare(String shareId) {
        // Long.valueOf throws NumberFormatException for a non-numeric id, before any request is
        // made.
        long id = Long.valueOf(shareId);
        TuyaHomeSdk.getDeviceShareInstance().removeUserShare(id, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-30, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // A removal carries no data, so only the what code is sent.
                notifyResult(49);
            }
        });
    }

    public void queryShareList() {
        // Shares are listed for the home that HomeManager currently holds as active.
        long homeId = HomeManager.getInstance().getCurrentHomeId();
        TuyaHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                handleShareUserList(sharedUserInfoBeans);
            }

            public void handleShareUserList(List<SharedUserInfoBean> shareBeans) {
                resultSuccess(50, shareBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-30, errorCode, errorMessage);
            }
        });
    }

    public void queryReceivedShareList() {
        TuyaHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                handleShareUserList(sharedUserInfoBeans);
            }

            public void handleShareUserList(List<SharedUserInfoBean> shareBeans) {
                // 51 keeps received shares apart from the home's own shares, which use 50.
                resultSuccess(51, shareBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-30, errorCode, errorMessage);
            }
        });
    }

    public void addShare2(long groupId, String countryCode, String account, List<String> devIdList, boolean sharingNotice) {
        // Only the device ids go into the bean; groupId and sharingNotice are passed to the SDK
        // directly.
        ShareIdBean shareIdBean = new ShareIdBean();
        shareIdBean.setDevIds(devIdList);
        TuyaHomeSdk.getDeviceShareInstance().addShare(groupId, countryCode, account, shareIdBean, sharingNotice, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean shareUserBean) {
                handleSharedUser(shareUserBean);
            }

            public void handleSharedUser(SharedUserInfoBean shareUserBean) {
                resultSuccess(41, shareUserBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-30, errorCode, errorMessage);
            }
        });
    }

    /**
     * Nothing is cancelled here, so requests still in flight keep reporting to the handler.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Sends a message holding only the what code, with no object; nothing is sent while the
     * handler is null.
     */
    protected void notifyResult(int what) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what);
            mHandler.sendMessage(msg);
        }
    }

    public void removeReceivedShare(String shareId) {
        long id = Long.valueOf(shareId);
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedUserShare(id, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Uses the same 49 as removeShare, so the code alone does not say which kind of
                // share was removed.
                notifyResult(49);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-30, errorCode, errorMessage);
            }
        });
    }

    public void addShareByHomeId(long homeId, String countryCode, String account, List<String> devIdList) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, countryCode, account, devIdList, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean shareUserInfoBean) {
                handleSharedUser(shareUserInfoBean);
            }


            public void handleSharedUser(SharedUserInfoBean shareUserInfoBean) {
                // Shares the 53 code with addGroupShare, though the bean types differ:
                // SharedUserInfoBean here, DevShareUserBean there.
                resultSuccess(53, shareUserInfoBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(-30, errorCode, errorMessage);
            }
        });
    }

    public void addGroupShare(long homeId, String countryCode, String account, long groupId) {
        // Goes through ShareBusiness rather than the SDK share instance, so error details come
        // from the BusinessResponse instead of callback arguments.
        new ShareBusiness().addGroupAccount(homeId, countryCode, account, groupId, new Business.ResultListener<DevShareUserBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DevShareUserBean devShareUserBean, String apiName) {
                handleError(bizResponse, devShareUserBean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DevShareUserBean devShareUserBean, String apiName) {
                handleResult(bizResponse, devShareUserBean, apiName);
            }

            public void handleResult(BusinessResponse businessResponse, DevShareUserBean devShareUserBean, String apiName) {
                resultSuccess(53, devShareUserBean);
            }

            public void handleError(BusinessResponse businessResponse, DevShareUserBean devShareUserBean, String apiName) {
                resultError(-30, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }
}
