/*
 * Callbacks a family home list screen implements: toasts by text or resource id, load start and
 * finish, network tip and update button display, family name, room and item data, scene loading
 * and cache clearing.
 */
package com.tuya.smart.homepage.family.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.List;

public interface IFamilyHomeListFragmentView extends IView {
    void showToast(String msg);

    void showToast(int resId);


    void loadStart();

    void loadFinish(boolean hasSceneCache);

    void hideNetWorkTipView();

    void showUpdateBt(boolean hasNetwork);

    void showNetWorkTipView(int netStatus);

    void setFamilyName(String familyName);

    void updateData(List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> homeItemUIBeans);

    void updateNoneDataByError();

    void sceneLoadFinish();

    void updateSceneView();

    void clearUICache();
}
