/*
 * Carries the chosen city as a PlaceFacadeBean, fixed at construction and returned as is by
 * getBean.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.PlaceFacadeBean;

/**
 * 选择城市的结果
 */
public class PlaceChooseEventModel {

    private final PlaceFacadeBean bean;

    public PlaceChooseEventModel(PlaceFacadeBean bean) {
        this.bean = bean;
    }

    public PlaceFacadeBean getBean() {
        return bean;
    }
}
