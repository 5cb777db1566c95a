/*
 * Supplies the personal center page with its menus, as MenuBean rows, and with the user's names.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.IMenuBean;
import com.tuya.smart.android.mvp.model.IModel;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * 个人中心信息：菜单和用户名
 */
public interface IPersonalCenterModel extends IModel {

    /** The personal center menu. */
    ArrayList<MenuBean> getMenuList();

    ArrayList<MenuBean> getMyMenus();

    /**
     * Turns one IMenuBean into the MenuBean row that the page lists.
     */
    MenuBean toMenuBean(IMenuBean iMenuBean);

    String getNickName();

    /** The account shown under the nickname. */
    String getUserName();

    String getMobileOrUsername();
}
