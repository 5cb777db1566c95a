/*
 * Receives the About page's rows to show through an adapter, and can be asked to show them again.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The About page.
 */
public interface IAboutView {

    void updateViewWithAdapter(ArrayList<MenuBean> menus);

    /** Shows the rows again, e.g. after an update was declined. */
    void updateMenuList();
}
