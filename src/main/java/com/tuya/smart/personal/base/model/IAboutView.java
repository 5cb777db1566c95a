package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The About page.
 */
public interface IAboutView {

    /** Shows these rows. */
    void updateViewWithAdapter(ArrayList<MenuBean> menus);

    /** Redraws the rows shown. */
    void updateMenuList();
}
