/*
 * The personal info page lists its menu rows, shows the head picture from a url, and reacts to
 * nickname edits and to logout.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * 个人信息页面
 */
public interface IPersonalInfoView {

    void updateItemList(ArrayList<MenuBean> menus);

    /** Asks the user for a new nickname, starting from the current one. */
    void reNickName(String nickName);

    void updateHeadPic(String url);

    /** The user chose to log out; message is null when there is nothing to show. */
    void onLogout(String message);
}
