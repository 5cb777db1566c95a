/*
 * Callback for a member list request: onSuccess gets the members, onError a code and message.
 */
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;
import java.util.List;

/**
 * 成员列表回调
 */
public interface ITuyaGetMemberListCallback {

    void onSuccess(List<MemberBean> memberBeans);

    void onError(String errorCode, String errorMsg);
}
