/*
 * The presenter chooses one of three modes and calls the matching show method: showChooseList for
 * fixed values, showNumPicker with showOperateList for a number compared by an operator, or
 * showLocation for a city. The page answers back through getChoose and getOperater.
 */
package com.tuya.smart.scene.base.view;

import com.syteno.stencil.bean.OperateBean;
import com.syteno.stencil.bean.PlaceFacadeBean;
import java.util.List;

/**
 * The page that sets one condition or action: a list of values, a number picker with an operator, or a city.
 */
public interface IOperateListView {
    void showChooseList(List<OperateBean> list);

    /**
     * The picker covers numberMin to numberMax in steps of numberStep.
     */
    void showNumPicker(int numberMax, int numberMin, int numberStep);

    void setNumPikerDefaultValue(int defaultValue);

    Object getChoose(boolean isValueType);

    void showOperateList(List<String> operators);

    void setOperatePickerDefaultValue(int defaultValue);

    int getOperater();

    void showLocation();

    void setLocationCityName(PlaceFacadeBean bean);

    void setLocationCityName(String cityName);

    void setBarTitle(String title);

    void hideFinishMenu();

    void showToast(String msg);

    void finishActivity();
}
