/*
 * Gathers the home screen's items from a group manager and a device manager, both built with the
 * same listener. updateItems asks each to refresh, then drops items whose id neither reports,
 * clears their datapoint status and tells the listener whether any manager found an error. Lookups
 * of beans by id or by UI item are delegated to the managers. The instance registers on the SDK
 * event bus when built, applies BLE link events to device online state, and must have destroy
 * called to unregister.
 */
package com.tuya.smart.homepage.family.model.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.BLELinkEvent;
import com.syteno.stencil.event.type.BLELinkEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractHomeDataManager;
import unnamed.DeviceDataManager;
import unnamed.GroupManager;

public class FamilyHomeDataManager implements BLELinkEvent {
    /**
     * getHomeItemList returns this list itself, so pruning and fold flags set here show through to
     * callers holding it.
     */
    private List<HomeItemUIBean> homeItems = new ArrayList<>();
    /**
     * Order is group then device, and that order decides which manager answers first in
     * getItemBean.
     */
    private List<AbstractHomeDataManager> dataManagers = new ArrayList<>();
    private GroupManager groupManager;
    private DeviceDataManager deviceManager;
    private OnDataGetListener listener;

    public FamilyHomeDataManager(OnDataGetListener listener) {
        groupManager = new GroupManager(listener);
        deviceManager = new DeviceDataManager(listener);
        dataManagers.add(groupManager);
        dataManagers.add(deviceManager);
        this.listener = listener;
        // Registered from the constructor, so every instance needs a matching destroy.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(BLELinkEventModel bleLinkEventModel) {
        //synchronize model data
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(((BLELinkEventModel) bleLinkEventModel).getDevId());
        // The event's device id selects the cached device bean, and the event's online flag is
        // applied to it by the device manager.
        deviceManager.updateOnlineState(deviceBean, bleLinkEventModel.isOnline());

    }

    //得到摆布列表
    public List<HomeItemUIBean> getHomeItemList() {
        return homeItems;
    }

    public void updateItems() {
        boolean hasErrorDevice = false;
        for (AbstractHomeDataManager dataManager : dataManagers) {
            // Every manager refreshes its items; an error from any of them is remembered.
            if (dataManager.refreshHomeItems()) {
                hasErrorDevice = true;
            }
        }
        // Pruning runs only after every manager has refreshed, so the kept ids are all current,
        // and the listener hears about it last.
        removeStaleItems();
        listener.onItemsLoaded(hasErrorDevice);
    }

    private void removeStaleItems() {
        // Example: managers report ids [a, b] and [c] while the list holds a, c and d; only d is
        // removed and has its status cleared.
        List<String> idList = new ArrayList<>();
        for (AbstractHomeDataManager dataManager : dataManagers) {
            idList.addAll(dataManager.getUiBeanIds());
        }

        List<HomeItemUIBean> clearList = new ArrayList<>();
        List<String> clearIdList = new ArrayList<>();
        for (HomeItemUIBean uiBean : homeItems) {
            if (!idList.contains(uiBean.getId())) {
                clearList.add(uiBean);
                clearIdList.add(uiBean.getId());
            }
        }


        // The status model is not called when nothing is stale.
        if (!clearList.isEmpty()) {
            homeItems.removeAll(clearList);
            listener.getDpStatusModel().clearDpStatus(clearIdList);
        }


    }


    public DeviceBean getDeviceBean(String devId) {
        return deviceManager.getDataById(devId);
    }

    public GroupBean getGroupBean(long grpId) {
        return groupManager.findGroupById(grpId);
    }

    /**
     * The first non-null result wins, group manager before device manager, and the result is null
     * when neither matches.
     */
    public Object getItemBean(HomeItemUIBean homeUiBean) {
        Object data = null;
        for (AbstractHomeDataManager dataManager : dataManagers) {
            data = dataManager.getDataByUiBean(homeUiBean);
            if (data != null) {
                return data;
            }
        }
        return data;
    }

    /**
     * unFold
     *
     * @param headerUIBean
     * @param All
     */
    public boolean updateShownData(List<HomeItemUIBean> subBeans, HomeItemUIBean headerUIBean, boolean All) {
        boolean isUpdate = false;
        for (HomeItemUIBean homeItemUIBean : homeItems) {
            // The header is matched by id and skipped past, so it is not reset even if subBeans
            // contains it. Sub-items are matched with contains, that is, by equals.
            if (headerUIBean.getId().equals(homeItemUIBean.getId())) {
                homeItemUIBean.setShowAllSubItems(All);
                isUpdate = true;
                continue;
            }

            if (subBeans != null && subBeans.contains(homeItemUIBean)) {
                homeItemUIBean.setShowAllSubItems(false);
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    public void destroy() {
        // Undoes the registration made in the constructor.
        TuyaSdk.getEventBus().unregister(this);
    }


    public static interface OnDataGetListener {
        ITuyaHome getTuyaHome();

        List<HomeItemUIBean> getCurrentItems();

        IDpStatusModel getDpStatusModel();

        boolean isItemShown(String id);

        void requestItemsUpdate();

        void onItemsLoaded(boolean hasErrorDevice);

        void onItemsRefresh();

        boolean isBleOpen();

        boolean isBlePermissionAllowed();

        boolean isAdmin();


    }


}
