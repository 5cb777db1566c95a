/*
 * Wraps the home-member cloud APIs. Each method builds ApiParams with an API name and version 1.0,
 * adds its fields as post data, and hands them to the Business async helpers, which report back
 * through the given listener. Calls scoped to a home set the gid to the home id, while the others
 * identify the member by memberId only.
 */
package com.tuya.smart.common;

import com.tuya.sdk.home.bean.MemberResponseBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * 家庭成员的云端接口
 */
public class MemberBusinessModel extends Business {

    private static final String API_LIST = "tuya.m.location.member.list";
    private static final String API_ADD = "tuya.m.location.member.add";
    private static final String API_REMOVE = "tuya.m.location.member.remove";
    private static final String API_UPDATE = "tuya.m.location.member.update";
    private static final String API_ADMIN = "tuya.m.location.member.admin.set";

    /**
     * The reply is parsed into a list of MemberResponseBean.
     */
    public void getMemberList(long homeId, ResultListener<ArrayList<MemberResponseBean>> listener) {
        ApiParams params = new ApiParams(API_LIST, "1.0");
        params.setGid(homeId);
        asyncArrayList(params, MemberResponseBean.class, listener);
    }

    /**
     * 成功时返回新成员的 id
     */
    public void addMember(long homeId, String countryCode, String account, String name, boolean admin, ResultListener<Long> listener) {
        ApiParams params = new ApiParams(API_ADD, "1.0");
        params.setGid(homeId);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("name", name);
        params.putPostData("admin", admin);
        asyncRequest(params, Long.class, listener);
    }

    public void removeMember(long memberId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_REMOVE, "1.0");
        params.putPostData("memberId", memberId);
        // asyncRequestBoolean reports the outcome of the call to the listener as a Boolean.
        asyncRequestBoolean(params, listener);
    }

    /**
     * Sends name and admin together, so both must be given even when only one of them changes.
     */
    public void updateMember(long memberId, String name, boolean admin, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_UPDATE, "1.0");
        params.putPostData("memberId", memberId);
        params.putPostData("name", name);
        params.putPostData("admin", admin);
        asyncRequestBoolean(params, listener);
    }

    /**
     * Changes only the admin flag, through its own API.
     */
    public void setMemberAdmin(long memberId, boolean admin, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_ADMIN, "1.0");
        params.putPostData("memberId", memberId);
        params.putPostData("admin", admin);
        asyncRequestBoolean(params, listener);
    }
}
