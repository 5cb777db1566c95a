/*
 * Declares callback-based share operations that mirror most of ShareBusiness. Results arrive
 * through IResultCallback for plain success or failure, or through ITuyaResultCallback with SDK
 * beans such as SharedUserInfoBean. relationId means the same relation in every call.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.List;

/**
 * 共享服务：relationId 是一条共享关系（共享人 -> 被共享人）的 id
 */
public interface ShareService2 {

    void onDestroy();

    void removeRelation(long relationId, IResultCallback callback);

    void cancelReceivedShare(long relationId, IResultCallback callback);

    /**
     * As in ShareBusiness.addDeviceShare, 0 for both startTime and endTime means no time limit.
     */
    void addDeviceShare(long relationId, String devId, long startTime, long endTime, IResultCallback callback);

    void addMeshShare(long relationId, String meshId, long startTime, long endTime, IResultCallback callback);

    /**
     * The single removal takes devId before relationId, while removeDevicesFromShare takes
     * relationId first.
     */
    void removeDeviceFromShare(String devId, long relationId, IResultCallback callback);

    void removeDevicesFromShare(long relationId, List<String> devIds, IResultCallback callback);

    void removeMeshFromShare(String meshId, long relationId, IResultCallback callback);

    void updateMeshShare(String meshId, long relationId, IResultCallback callback);

    void addMeshToShare(String meshId, long relationId, IResultCallback callback);

    /**
     * Acts from the receiver's side, so no relation id is taken.
     */
    void removeDevice(String devId, IResultCallback callback);

    void shareDevicesToUser(long homeId, String countryCode, String userAccount, List<String> devIds,
                            ITuyaResultCallback<SharedUserInfoBean> callback);

    /**
     * Members come as SharedUserInfoBean, the form ShareBeanConverter builds, where memeberId is
     * the relation id.
     */
    void getDeviceSharedUsers(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    /**
     * The share targets come in one ShareIdBean, and the added user is answered as a single
     * SharedUserInfoBean.
     */
    void shareByShareId(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing,
                        ITuyaResultCallback<SharedUserInfoBean> callback);

    void getSentShareDetail(long relationId, ITuyaResultCallback<ShareSentUserDetailBean> callback);

    void getReceivedShareDetail(long relationId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback);

    void getHomeSharedUsers(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void getReceivedShares(ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    /**
     * Answers who shared the given device, as one bean.
     */
    void getSharerInfo(String devId, ITuyaResultCallback<SharedUserInfoBean> callback);

    void setRemarkName(long relationId, String name, IResultCallback callback);

    void setShareUserName(long relationId, String name, IResultCallback callback);

    /**
     * open true also shares devices added to the home later with this user.
     */
    void enableShare(long relationId, boolean open, IResultCallback callback);
}
