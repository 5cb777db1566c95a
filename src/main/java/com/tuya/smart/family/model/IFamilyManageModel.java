/*
 * Model for the family list page: it loads the families and collects home ids from a given list.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilyManageModel {

    void loadFamilyList();

    void collectHomeIds(List<FamilyBean> list);
}
