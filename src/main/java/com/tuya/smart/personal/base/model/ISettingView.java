package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * 设置页面
 */
public interface ISettingView {

    /** Shows the settings rows again, e.g. after the push state or the cache size changed. */
    void updateItems(List<MenuBean> menus);
}
