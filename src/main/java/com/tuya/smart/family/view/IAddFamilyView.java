/*
 * Callbacks that the add-family presenter drives: room names loaded or failed, family created or
 * failed, and a picked location. getData lets the presenter read back the selections the page
 * holds.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.List;

public interface IAddFamilyView {

    void notifyDataChange(List<RoomCheckBean> data);

    void getDefaultRoomFail(String error, String errorCode);

    void createSuc(FamilyBean bean);

    void createFail(String error, String errorCode);

    void setLocation(String address, double lat, double lng);

    List<RoomCheckBean> getData();
}
