/*
 * Device sharing between accounts. A share is created from a home to an account named by country
 * code plus account string, and later calls address that relation by its memberId. The sending
 * side uses addShare*, getUserShareInfo, removeUserShare and renameShareNickname. The receiving
 * side uses getReceivedShareInfo, removeReceived* and renameReceivedShareNickname. Every result
 * comes back through a callback.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备共享：把家庭里的设备共享给别的账号，查看、改名、取消共享
 */
public interface ITuyaHomeDeviceShare {

    /**
     * 按 ShareIdBean 里的设备和 mesh 共享给 countryCode + userAccount 的账号
     */
    void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing,
                  ITuyaResultCallback<SharedUserInfoBean> callback);

    /**
     * Shares a plain list of device ids instead of a ShareIdBean, and has no autoSharing flag.
     */
    void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                            ITuyaResultCallback<SharedUserInfoBean> callback);

    /**
     * 给已有的共享关系（memberId 即关系 id）再加设备
     */
    void addShareWithMemberId(long memberId, ArrayList<String> devIds, IResultCallback callback);

    /**
     * Takes one devId together with the relation's memberId, rather than the memberId alone.
     */
    void disableDevShare(String devId, long memberId, IResultCallback callback);

    /**
     * Result type is ShareReceivedUserDetailBean, the receiving-side view of the relation.
     */
    void getReceivedShareInfo(long memberId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback);

    /**
     * Result type is ShareSentUserDetailBean, the sending-side view of the same kind of relation.
     */
    void getUserShareInfo(long memberId, ITuyaResultCallback<ShareSentUserDetailBean> callback);

    void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    /**
     * Scoped to one home, unlike queryShareReceivedUserList, which takes no home id.
     */
    void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void removeReceivedDevShare(String devId, IResultCallback callback);

    void removeReceivedUserShare(long memberId, IResultCallback callback);

    void removeUserShare(long memberId, IResultCallback callback);

    /**
     * Receiving-side counterpart of renameShareNickname; both take the relation's memberId and the
     * new name.
     */
    void renameReceivedShareNickname(long memberId, String name, IResultCallback callback);

    void renameShareNickname(long memberId, String name, IResultCallback callback);
}
