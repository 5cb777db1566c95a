/*
 * Supplies the About page's rows and is released through onDestroy when the page goes.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The rows of the About page.
 */
public interface IAboutModel {

    ArrayList<MenuBean> getMenuList();

    void onDestroy();
}
