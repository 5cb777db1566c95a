/*
 * Callbacks for the family list page: the loaded families and the outcome of a save.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilyManageView {

    void updateData(List<FamilyBean> data);

    void saveSuc();

    void saveFail(String errorMsg, String errorCode);
}
