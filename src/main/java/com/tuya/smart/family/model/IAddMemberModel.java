/*
 * Model for the add-member page, with a single call that adds the given MemberBean.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

public interface IAddMemberModel {

    void addMember2(MemberBean memberBean);
}
