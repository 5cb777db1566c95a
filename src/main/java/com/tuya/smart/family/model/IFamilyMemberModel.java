/*
 * Model for changing a member's role from the whole MemberBean. Implementers only need to supply
 * updateMemberRole, because updateMemberRole2 forwards to it.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

public interface IFamilyMemberModel {

    void updateMemberRole(MemberBean memberBean);

    /**
     * 修改成员角色（presenter 调用的名字）
     */
    default void updateMemberRole2(MemberBean memberBean) {
        updateMemberRole(memberBean);
    }
}
