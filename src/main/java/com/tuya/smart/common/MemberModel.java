/*
 * Handles home member operations by passing each call to a MemberBusinessModel and turning its
 * asynchronous result into the caller's callback. Each method has the same shape. Success notifies
 * the callback, failure passes on the server's error code and message, and a null callback drops
 * the result. No local cache is updated here. The business model is created with this object and
 * released in onDestroy.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

/**
 * Description : 成员控制器，处理成员相关的接口。
 */
public class MemberModel extends BaseModel implements MemberController, ITuyaHomeMember {

    /**
     * Created along with the model; every request below goes through this one instance.
     */
    private MemberBusinessModel memberBusiness = new MemberBusinessModel();

    public MemberModel() {
        super(TuyaSdk.getApplication());
    }

    @Override
    public void onDestroy() {
        // The member business model is the only resource this class creates, so it is the only one
        // released.
        memberBusiness.onDestroy();
    }

    /**
     * 更新成员信息
     *
     * @param memberId
     * @param name
     * @param isAdmin
     * @param callback
     */
    @Override
    public void updateMember(long memberId, String name, boolean isAdmin, final IResultCallback callback) {
        // Sends the name and admin flag together. Success carries no data, so the server's Boolean
        // is ignored.
        memberBusiness.updateMember(memberId, name, isAdmin, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse result, Boolean object, String tag) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 更改成员的管理权限
     *
     * @param memberId 成员ID
     * @param admin    是否是管理员
     * @param callback
     */
    @Override
    public void setMemberAdmin(long memberId, boolean admin, final IResultCallback callback) {
        // Only the admin flag changes; as in updateMember, the server's Boolean result is ignored.
        memberBusiness.setMemberAdmin(memberId, admin, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse result, Boolean object, String tag) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 给家庭添加一个成员
     *
     * @param countryCode 例如86
     * @param userAccount 用户帐号
     * @param name        成员名称
     * @param isAdmin     是否是管理员
     * @param callback
     */
    @Override
    public void addMember(long homeId, String countryCode, String userAccount, String name, boolean isAdmin, final ITuyaMemberResultCallback callback) {
        // The bean is filled from the arguments before the request so it can be returned on
        // success. It holds only what the caller supplied, plus the new id.
        final MemberBean memberBean = new MemberBean();
        memberBean.setHomeId(homeId);
        memberBean.setNickName(name);
        memberBean.setAccount(userAccount);
        memberBean.setAdmin(isAdmin);

        // countryCode goes only into the request, not into the returned bean.
        memberBusiness.addMember(homeId, countryCode, userAccount, name, isAdmin, new Business.ResultListener<Long>() {
            @Override
            public void onSuccess(BusinessResponse result, Long object, String tag) {
                if (callback != null) {
                    // The Long from the server becomes the member id. A response of 42 gives a
                    // bean with memberId 42 and the given name, account and admin flag.
                    memberBean.setMemberId(object);
                    callback.onSuccess(memberBean);
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Long object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 删除成员
     *
     * @param memberId 成员ID
     * @param callback 删除成员回调
     */
    @Override
    public void removeMember(long memberId, final IResultCallback callback) {
        // Removes the member by member id alone; no home id is sent.
        memberBusiness.removeMember(memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse result, Boolean object, String tag) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取成员列表
     *
     * @param homeId   家庭ID
     * @param callback 获取成员列表回调
     */
    @Override
    public void getMemberList(long homeId, final ITuyaGetMemberListCallback callback) {
        memberBusiness.getMemberList(homeId, new Business.ResultListener<ArrayList<MemberResponseBean>>() {
            @Override
            public void onSuccess(BusinessResponse result, ArrayList<MemberResponseBean> object, String tag) {
                if (callback != null) {
                    // ResponseConverter.convertMembers turns the raw MemberResponseBean list into
                    // the member list the caller receives.
                    callback.onSuccess(ResponseConverter.convertMembers(object));
                }
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MemberResponseBean> object, String tag) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }
}
