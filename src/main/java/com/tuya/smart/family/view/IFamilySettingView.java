/*
 * Callbacks for the family settings page: the room count and members to show, and the results of
 * dismissing, leaving or updating the family. Leaving has only a failure callback.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

import java.util.List;

public interface IFamilySettingView {

    void updateRoomCount(int roomNum);

    void updateData(List<MemberBean> members);

    void removeFamilySuc();

    void removeFamilyFail(String error, String errorCode);

    void leaveFamilyFail(String error, String errorCode);

    void updateFamilySuc();
}
