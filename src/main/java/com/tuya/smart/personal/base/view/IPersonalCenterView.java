/*
 * The personal center page shows the menu rows and the user's names, toasts and a loading state,
 * refreshes the head picture, and can close itself.
 */
package com.tuya.smart.personal.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * 个人中心页面
 */
public interface IPersonalCenterView {

    void updateViewWithAdapter(ArrayList<MenuBean> menuBeans);

    void finishActivity();

    void showToast(String msg);

    void showToast(int resId);

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void setUserName(String userName);

    void setNickName(String nickName);

    void updateHeadPic();
}
