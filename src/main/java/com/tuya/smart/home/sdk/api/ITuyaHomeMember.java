/*
 * Member API that adds renamed defaults on top of MemberController; each default only forwards to
 * the controller method with the same arguments.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.common.MemberController;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * 家庭成员（实现为 MemberModel）
 */
public interface ITuyaHomeMember extends MemberController {

    default void queryMemberList(long homeId, ITuyaGetMemberListCallback callback) {
        getMemberList(homeId, callback);
    }

    /**
     * The admin flag is passed unchanged to setMemberAdmin together with memberId and callback.
     */
    default void updateMemberRole(long memberId, boolean admin, IResultCallback callback) {
        setMemberAdmin(memberId, admin, callback);
    }
}
