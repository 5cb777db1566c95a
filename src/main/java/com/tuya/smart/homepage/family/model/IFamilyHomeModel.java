/*
 * Contract for the family home screen's model. It covers home and room item lists, the current
 * home id, refresh and loading state, editing state, and folding sub-items under a header.
 */
package com.tuya.smart.homepage.family.model;

import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.List;

public interface IFamilyHomeModel {
    void showEmptyView();

    void setRefreshState(boolean isEnable, boolean isRefresh);

    /**
     * Takes the same arguments, in the same order, as FamilyHomeDataManager.updateShownData.
     */
    void updateSubItems(List<HomeItemUIBean> adapterItems, HomeItemUIBean homeItemUIBean, boolean showAll);

    Object getItemData(HomeItemUIBean homeItemUIBean);

    void selectHome(long currentHomeId);

    FamilyHomeDataManager.OnDataGetListener getDataListener();

    long getHomeId();

    void hideLoading();

    List<HomeItemUIBean> getHomeItems();
    List<RoomUIBean> getRoomItems();

    void refreshData();

    long toHomeId(long homeId);
    boolean isEditing();

}
