/*
 * Declares a home's member operations: changing a member's name and admin flag, adding, removing
 * and listing members, each reporting through a callback.
 */
package com.tuya.smart.common;

import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public interface MemberController {
    void updateMember(long memberId, String name, boolean isAdmin,
                             IResultCallback callback);
    /**
     * Changes only the admin flag, unlike updateMember, which also sends a name.
     */
    void setMemberAdmin(long memberId, boolean admin, IResultCallback callback);
    void addMember(long homeId, String countryCode, String userAccount, String name, boolean isAdmin,
                          ITuyaMemberResultCallback callback);
    void removeMember(long memberId, IResultCallback callback);
    void getMemberList(long homeId, ITuyaGetMemberListCallback callback);
}
