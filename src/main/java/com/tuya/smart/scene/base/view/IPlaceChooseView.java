/*
 * The presenter fills the list with updatePlaceList, shows a city with setLocationCityName and
 * closes the page with finishActivity.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.PlaceFacadeBean;
import java.util.ArrayList;

/**
 * The list of cities to choose a weather condition's city from.
 */
public interface IPlaceChooseView {
    void updatePlaceList(ArrayList<PlaceFacadeBean> list);

    void setLocationCityName(PlaceFacadeBean bean);

    void showToast(String msg);

    void finishActivity();
}
