/*
 * Forwards every sharing call unchanged to the service returned by ShareServiceImpl.getInstance(),
 * all through one eagerly created instance. Only addShareWithMemberId has logic of its own. It
 * turns a list into a chain of single-device requests, each started from the previous one's
 * success callback. Requests therefore never overlap, and the caller hears exactly one outcome.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * getDeviceShareInstance() 的实现：每个方法交给 ShareServiceImpl，memberId 就是共享关系的 id
 */
public class DeviceShareImpl implements ITuyaHomeDeviceShare {

    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static final DeviceShareImpl INSTANCE = new DeviceShareImpl();

    private DeviceShareImpl() {
    }

    public static DeviceShareImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call instead of being kept in a field, so each method uses whatever
     * instance ShareServiceImpl returns at that moment.
     */
    private static ShareService2 service() {
        return ShareServiceImpl.getInstance();
    }

    @Override
    public void addShare(long homeId, String countryCode, String userAccount, ShareIdBean bean, boolean autoSharing,
                         ITuyaResultCallback<SharedUserInfoBean> callback) {
        service().shareByShareId(homeId, countryCode, userAccount, bean, autoSharing, callback);
    }

    @Override
    public void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds,
                                   ITuyaResultCallback<SharedUserInfoBean> callback) {
        service().shareDevicesToUser(homeId, countryCode, userAccount, devIds, callback);
    }

    /**
     * 一个一个地加，第一个失败就停下报错
     */
    @Override
    public void addShareWithMemberId(final long memberId, ArrayList<String> devIds, final IResultCallback callback) {
        // Works on a copy because remove(0) below shortens the list, so the caller's devIds is
        // never changed. The empty case also ends the chain: for [a, b, c] the calls go a, then b
        // with [c] left, then c with [] left, and only that last call reports onSuccess.
        final List<String> left = new ArrayList<>(devIds);
        if (left.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // The first device is taken off the copy here, so left now holds only the devices still to
        // do.
        service().addDeviceShare(memberId, left.remove(0), 0, 0, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    // A failure ends the chain: for [a, b, c] with b failing, c is never
                    // requested, and devices already added are not undone here.
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                // Continues with the remainder; the next call copies it again before taking its
                // head.
                addShareWithMemberId(memberId, new ArrayList<>(left), callback);
            }
        });
    }

    @Override
    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        service().removeDeviceFromShare(devId, memberId, callback);
    }

    @Override
    public void getReceivedShareInfo(long memberId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback) {
        service().getReceivedShareDetail(memberId, callback);
    }

    @Override
    public void getUserShareInfo(long memberId, ITuyaResultCallback<ShareSentUserDetailBean> callback) {
        service().getSentShareDetail(memberId, callback);
    }

    @Override
    public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        service().getDeviceSharedUsers(devId, callback);
    }

    @Override
    public void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        service().getReceivedShares(callback);
    }

    @Override
    public void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        service().getHomeSharedUsers(homeId, callback);
    }

    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        service().removeDevice(devId, callback);
    }

    @Override
    public void removeReceivedUserShare(long memberId, IResultCallback callback) {
        service().cancelReceivedShare(memberId, callback);
    }

    @Override
    public void removeUserShare(long memberId, IResultCallback callback) {
        service().removeRelation(memberId, callback);
    }

    @Override
    public void renameReceivedShareNickname(long memberId, String name, IResultCallback callback) {
        service().setShareUserName(memberId, name, callback);
    }

    @Override
    public void renameShareNickname(long memberId, String name, IResultCallback callback) {
        service().setRemarkName(memberId, name, callback);
    }
}
