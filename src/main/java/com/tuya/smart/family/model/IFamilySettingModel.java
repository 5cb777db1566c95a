/*
 * Model for the family settings page, keyed by homeId. It loads members and details, dismisses the
 * family, removes members and saves edits to a FamilyBean. Only removeMember2 has a default, and
 * it forwards to removeMember.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

public interface IFamilySettingModel {

    void getSettingValue();

    void loadMembers(long homeId);

    void dismissFamily(long homeId);

    void removeMember(long homeId, long memberId);

    /**
     * 移除成员（presenter 调用的名字）：自己离开家庭也走这里
     */
    default void removeMember2(long homeId, long memberId) {
        removeMember(homeId, memberId);
    }

    void loadHomeDetail(long homeId);

    FamilyBean getCurrentFamily();

    void updateFamily(FamilyBean familyBean);
}
