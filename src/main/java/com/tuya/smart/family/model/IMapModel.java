/*
 * Model for the map page. It saves the location held in the given FamilyBean.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

public interface IMapModel {

    void updateFamilyLocation(FamilyBean familyBean);
}
