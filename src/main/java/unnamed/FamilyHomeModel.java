/*
 * Backs the family home page for the current home: a room list headed by a synthetic all-devices
 * entry, per-item show settings persisted in preferences, Bluetooth state flags, and a
 * DpStatusModel bound to one home. Home data arrives through homeResultCallback or the SDK cache
 * in hideLoading. updateHome then rebuilds rooms, swaps the DpStatusModel on a home change, has
 * FamilyHomeDataManager rebuild items and prunes stale show settings. The data manager calls back
 * through dataGetListener; loaded items queue handler message 9091 at 500 ms spacing via
 * scheduleRefresh, and toHomeId consumes the queued times.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.ShowBean;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.homepage.family.model.IFamilyHomeModel;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FamilyHomeModel extends BaseModel implements IFamilyHomeModel {

    /**
     * Label of the synthetic room with id -1 that heads roomList; it must be read before
     * addAllDeviceRoom runs in the constructor.
     */
    private final String allDeviceName;
    /**
     * Times of queued refresh messages in ascending order; the last entry is the latest one
     * scheduled, and scheduleRefresh spaces the next one from it.
     */
    private List<Long> requestTimes;
    private List<RoomUIBean> roomList;
    private FamilyHomeDataManager dataManager;
    private IDpStatusModel dpStatusModel = null;
    private boolean bleOpen = false;
    private boolean blePermissionAllowed = false;

    /**
     * Becomes true once the current user's hashed uid is stored, so the firmware tip dialog
     * appears at most once per user, even after the model is recreated.
     */
    private boolean errorTipShown = false;
    /**
     * User ids hashed with MD5Util.md5AsBase64, persisted as a JSON array under "error_tip_users";
     * never null after loadErrorDeviceUsers.
     */
    private List<String> errorDeviceUsers;


    /**
     * Successful home detail goes through updateHome; failures are reported with code 9093 plus
     * the SDK's error code and message.
     */
    private ITuyaHomeResultCallback homeResultCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean homeBean) {
            updateHome(homeBean);
        }

        @Override
        public void onError(String s, String s1) {
            resultError(9093, s, s1);
        }
    };

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.d("FamilyHomeModel", "bluetooth state change:" + intent.getIntExtra("state", 0));

            int state = intent.getIntExtra("state", 0);

            // Acts only on a real transition: STATE_OFF while bleOpen, or STATE_ON while not.
            // Repeated states and other values, including the default 0, change nothing. Either
            // transition keeps the permission flag and rebuilds items through setRefreshState.
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    if (bleOpen) {
                        setRefreshState(false, blePermissionAllowed);
                    }
                    break;

                case BluetoothAdapter.STATE_ON:
                    if (!bleOpen) {
                        setRefreshState(true, blePermissionAllowed);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private List<ShowBean> showConfigs;

    /**
     * Order matters: allDeviceName precedes addAllDeviceRoom, and dataManager must exist before
     * the DpStatusModel is wired to it. dataGetListener, though declared lower down, is a field
     * initializer and so is already set when passed here.
     */
    public FamilyHomeModel(Context ctx, SafeHandler handler, boolean isBleOpen, boolean isBLEPermissionAllow) {
        super(ctx, handler);
        allDeviceName = ctx.getString(R.string.ty_all_device);
        loadShowConfigs();
        requestTimes = new CopyOnWriteArrayList<>();
        roomList = new ArrayList<>();
        bleOpen = isBleOpen;
        blePermissionAllowed = isBLEPermissionAllow;
        addAllDeviceRoom();
        dataManager = new FamilyHomeDataManager(dataGetListener);
        loadErrorDeviceUsers();
        // Bound to FamilyManager's current home for now; updateHome replaces it when the loaded
        // home differs.
        dpStatusModel = new DpStatusModel(ctx, handler, FamilyManager.getInstance().getCurrentHomeId());
        ((DpStatusModel) dpStatusModel).setDataManager(dataManager);
        FamilyManager.getInstance().registerHomeStatusListener(homeStatusListener);
        registerBluetoothReceiver();
    }


    private void registerBluetoothReceiver() {
        // Registered through LocalBroadcastManager, which delivers only in-process broadcasts, for
        // this action rather than the system Bluetooth action; the int extra "state" carries the
        // adapter state.
        IntentFilter statusFilter = new IntentFilter("com.tuya.smart.bluetooth.received");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(bluetoothReceiver, statusFilter);
    }

    private void unregisterBluetoothReceiver() {
        if (bluetoothReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(bluetoothReceiver);
        }
    }

    private void loadErrorDeviceUsers() {
        String usersJson = PreferencesGlobalUtil.getString("error_tip_users");
        // An empty preference or a null parse result both fall back to an empty list, which
        // showErrorTipDialog later appends to.
        if (TextUtils.isEmpty(usersJson)) {
            errorDeviceUsers = new ArrayList<>();
        } else {
            errorDeviceUsers = JSONArray.parseArray(usersJson, String.class);
            if (errorDeviceUsers == null) {
                errorDeviceUsers = new ArrayList<>();
            } else {
                String uidMd5 = MD5Util.md5AsBase64(TuyaHomeSdk.getUserInstance().getUser().getUid());
                if (errorDeviceUsers.contains(uidMd5)) {
                    errorTipShown = true;
                }
            }
        }
    }

    private void showErrorTipDialog() {
        // The flag is set and the hashed uid saved before the dialog opens, so later onItemsLoaded
        // calls reporting error devices do not open it again.
        if (!errorTipShown) {
            errorTipShown = true;
            errorDeviceUsers.add(MD5Util.md5AsBase64(TuyaHomeSdk.getUserInstance().getUser().getUid()));
            PreferencesGlobalUtil.set("error_tip_users", JSONArray.toJSONString(errorDeviceUsers));
            DialogUtil.showConfirmDialog(mContext,
                    mContext.getString(com.tuya.smart.base.R.string.firmware_upgrade_exception_tip),
                    mContext.getString(R.string.firmware_upgrade_exception_msg),
                    mContext.getString(R.string.firmware_upgrade_exception_check),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = "http://app.example/updevice/season?lang=en";
                            if (AccountUtil.useLocalLanguage()) {
                                url = "http://app.example/updevice/season";
                            }
                            UrlRouter.open(mContext, url);
                        }
                    });
        }
    }

    // Queues refresh tasks at least 500 ms apart
    private void scheduleRefresh() {
        // Example: with the list empty at 1000, 1000 is queued and sent at once. At 1200 the last
        // time is 1000, so 1500 is queued with a 300 ms delay if no 9091 is pending. At 1300 the
        // last time, 1500, is still ahead, so nothing is added.
        long curTime = System.currentTimeMillis();
        if (requestTimes.isEmpty()) {
            requestTimes.add(curTime);
            mHandler.sendMessage(MessageUtil.getMessage(9091, curTime));
        } else {
            long lastTaskTime = requestTimes.get(requestTimes.size() - 1);
            if (curTime > lastTaskTime) {
                long taskTime = lastTaskTime + 500;
                requestTimes.add(taskTime);

                // Only one 9091 message is pending at a time; further queued times wait in
                // requestTimes for toHomeId to hand out. If taskTime is already past, the delay is
                // negative and Handler treats it as zero.
                if (!mHandler.hasMessages(9091)) {
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(9091, taskTime), (taskTime - curTime));
                }
            }
        }
    }

    // Drops handled request times and returns the next pending one, or -1
    @Override
    public long toHomeId(long requestTime) {
        // Relies on requestTimes being ascending. Example: for [1000, 1500, 2000] and requestTime
        // 1500, 1000 and 1500 are removed and 2000 is returned; for requestTime 2500 all three go
        // and -1 is returned.
        List<Long> needRemoveRequest = new ArrayList<>();
        long nextTime = -1;
        for (Long time : requestTimes) {
            if (requestTime >= time) {
                needRemoveRequest.add(time);
            } else if (requestTime < time) {
                nextTime = time;
                break;
            }
        }

        if (!needRemoveRequest.isEmpty()) {
            requestTimes.removeAll(needRemoveRequest);
        }
        return nextTime;
    }

    private void loadShowConfigs() {
        // Same fallback as the error-tip users: an empty preference or a null parse result gives
        // an empty list.
        String config = PreferencesUtil.getString("device_show_more_config_json", "");
        if (TextUtils.isEmpty(config)) {
            showConfigs = new ArrayList<>();
        } else {
            showConfigs = JSONArray.parseArray(config, ShowBean.class);
            if (showConfigs == null) {
                showConfigs = new ArrayList<>();
            }
        }
    }

    @Override
    public FamilyHomeDataManager.OnDataGetListener getDataListener() {
        return dataGetListener;
    }


    /**
     * Every event reloads the home from the SDK cache through hideLoading, rebuilding rooms and
     * items; a removed device also opens the scene page.
     */
    private ITuyaHomeStatusListener homeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String s) {
            hideLoading();
            Log.e("FamilyHomeModel", "onDeviceAdded... devID " + s);
        }

        @Override
        public void onDeviceRemoved(String s) {
            Log.e("FamilyHomeModel", "onDeviceRemoved... devID " + s);
            hideLoading();
            new PageNavigator().openSceneUi();
        }

        @Override
        public void onGroupAdded(long l) {
            hideLoading();
        }

        @Override
        public void onGroupRemoved(long l) {
            hideLoading();
        }

        @Override
        public void onMeshAdded(String s) {
            hideLoading();
        }
    };

    /**
     * Gives the data manager the BLE flags, show settings and admin state, and receives its load
     * and refresh notices.
     */
    private FamilyHomeDataManager.OnDataGetListener dataGetListener = new FamilyHomeDataManager.OnDataGetListener() {
        @Override
        public ITuyaHome getTuyaHome() {
            return FamilyManager.getInstance().getTuyaHome();
        }

        @Override
        public List<HomeItemUIBean> getCurrentItems() {
            return dataManager.getHomeItemList();
        }

        @Override
        public IDpStatusModel getDpStatusModel() {
            return dpStatusModel;
        }

        @Override
        public boolean isItemShown(String id) {
            return isDeviceShown(id);
        }

        @Override
        public void requestItemsUpdate() {
            dataManager.updateItems();
        }

        @Override
        public void onItemsLoaded(boolean hasErrorDevice) {
            if (hasErrorDevice) {
                showErrorTipDialog();
            }
            scheduleRefresh();
        }

        @Override
        public void onItemsRefresh() {
            // Posts 9092 at once, unlike item loads, which go through the 500 ms spacing of
            // scheduleRefresh.
            mHandler.sendEmptyMessage(9092);
        }

        @Override
        public boolean isBleOpen() {
            return bleOpen;
        }

        @Override
        public boolean isBlePermissionAllowed() {
            return blePermissionAllowed;
        }

        @Override
        public boolean isAdmin() {
            // Reports the current home's admin flag via isEditing.
            return isEditing();
        }
    };

    @Override
    public void selectHome(long familyId) {
        // Zero means no home; otherwise the home comes from FamilyManager's current ITuyaHome, so
        // familyId only gates the call.
        if (familyId != 0) {
            FamilyManager.getInstance().registerHomeStatusListener(homeStatusListener);
            updateHome(FamilyManager.getInstance().getTuyaHome().getHomeBean());
        }
    }

    @Override
    public boolean isEditing() {
        // False when the current home id is 0 or the SDK has no cached bean for it; otherwise that
        // bean's admin flag.
        return FamilyManager.getInstance().getCurrentHomeId() != 0 && TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId()) != null
                ? TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId()).isAdmin() : false;
    }

    /**
     * Stays 0 until updateHome accepts a bean with a nonzero id.
     */
    private long homeId = 0;

    @Override
    public long getHomeId() {
        return homeId;
    }

    private void updateHome(HomeBean homeBean) {
        // A null bean or id 0 is reported as error 9093 with code "11100123" and leaves rooms,
        // items and homeId unchanged.
        if (homeBean != null && homeBean.getHomeId() != 0) {
            homeId = homeBean.getHomeId();
            // Clearing and then re-adding the all-devices entry first keeps it at index 0, ahead
            // of the home's rooms.
            roomList.clear();
            addAllDeviceRoom();
            for (RoomBean roomBean : homeBean.getRooms()) {
                RoomUIBean roomUIBean = new RoomUIBean();
                roomUIBean.setId(roomBean.getRoomId());
                roomUIBean.setName(roomBean.getName());
                roomList.add(roomUIBean);
            }
            // A DpStatusModel serves one home, so on a home change the old one is destroyed,
            // releasing its operators, and a fresh one is attached to the same dataManager.
            if (dpStatusModel.getCurrentHomeId() != homeBean.getHomeId()) {
                ((BaseModel) dpStatusModel).onDestroy();
                dpStatusModel = new DpStatusModel(mContext, mHandler, homeBean.getHomeId());
                ((DpStatusModel) dpStatusModel).setDataManager(dataManager);
            }

            dataManager.updateItems();
            // Runs after updateItems because it compares saved show settings against the data
            // manager's item list.
            removeStaleShowConfigs();
        } else {
            L.e("FamilyHomeModel", "home bean data error!");
            resultError(9093, "11100123", "");
        }
    }

    @Override
    public Object getItemData(HomeItemUIBean uiBean) {
        return dataManager.getItemBean(uiBean);
    }


    private void addAllDeviceRoom() {
        RoomUIBean roomUIBean = new RoomUIBean();
        roomUIBean.setId(-1L);
        roomUIBean.setName(allDeviceName);
        roomList.add(roomUIBean);
    }

    @Override
    public void refreshData() {
        // Both requests deliver to homeResultCallback and differ only in the flag passed to
        // getHomeDetail.
        FamilyManager.getInstance().getHomeDetail(homeResultCallback, true);
    }

    @Override
    public void showEmptyView() {
        FamilyManager.getInstance().getHomeDetail(homeResultCallback, false);
    }

    @Override
    public void hideLoading() {
        // Reads the cached bean instead of fetching; a missing bean ends in updateHome's 9093
        // error.
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId());
        updateHome(homeBean);
    }

    @Override
    public List<HomeItemUIBean> getHomeItems() {
        return dataManager.getHomeItemList();
    }

    @Override
    public List<RoomUIBean> getRoomItems() {
        return roomList;
    }


    @Override
    public void setRefreshState(boolean isBleOpen, boolean isBLEPermissionAllow) {
        // Both flags are replaced together and items rebuilt, even when the values are unchanged.
        bleOpen = isBleOpen;
        blePermissionAllowed = isBLEPermissionAllow;
        dataManager.updateItems();
    }


    private boolean isDeviceShown(String id) {
        ShowBean data = findShowConfig(id);
        // Items with no saved setting count as hidden.
        return data != null && data.isShown();
    }

    private ShowBean findShowConfig(String id) {
        ShowBean data = null;
        for (ShowBean showBean : showConfigs) {
            // Settings with an empty item id are skipped; the first match wins.
            if (!TextUtils.isEmpty(showBean.getHomeBeanId())) {
                if (showBean.getHomeBeanId().equals(id)) {
                    data = showBean;
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Returns true when a setting was created or its flag flipped, for example a new id, or shown
     * true becoming false; an unchanged flag returns false.
     */
    private boolean updateShowConfig(String uiBeanId, boolean isShown) {
        ShowBean data = findShowConfig(uiBeanId);
        boolean isUpdate = false;
        if (data == null) {
            data = new ShowBean();
            data.setHomeBeanId(uiBeanId);
            data.setShown(isShown);
            showConfigs.add(data);
            isUpdate = true;
        } else if (data.isShown() != isShown) {
            data.setShown(isShown);
            isUpdate = true;
        }

        return isUpdate;
    }

    private void updateShowConfigs(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        boolean isCacheUpdate = false;
        // With no list, only clickBean gets isShown. With a list, clickBean gets isShown and every
        // other bean is forced hidden: for A, B, C with B clicked shown, only B stays shown.
        if (updateBeans == null || updateBeans.isEmpty()) {
            if (updateShowConfig(clickBean.getId(), isShown) || isCacheUpdate) {
                isCacheUpdate = true;
            } else {
                isCacheUpdate = false;
            }
        } else {
            for (HomeItemUIBean uiBean : updateBeans) {
                if (uiBean.equals(clickBean)) {
                    // updateShowConfig sits left of ||, so it runs for every bean even after
                    // isCacheUpdate turns true, and that flag never falls back to false.
                    if (updateShowConfig(uiBean.getId(), isShown) || isCacheUpdate) {
                        isCacheUpdate = true;
                    } else {
                        isCacheUpdate = false;
                    }
                } else {
                    if (updateShowConfig(uiBean.getId(), false) || isCacheUpdate) {
                        isCacheUpdate = true;
                    } else {
                        isCacheUpdate = false;
                    }
                }
            }
        }

        // Preferences are written once, and only if some setting changed.
        if (isCacheUpdate) {
            PreferencesUtil.set("device_show_more_config_json", JSONArray.toJSONString(showConfigs));
        }
    }

    @Override
    public void updateSubItems(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        // Settings are saved before the data manager updates, and a refresh is queued only when it
        // reports a change.
        updateShowConfigs(updateBeans, clickBean, isShown);
        if (dataManager.updateShownData(updateBeans, clickBean, isShown)) {
            Log.e("tester", "updateShownData ... ");
            scheduleRefresh();
        }

    }

    private void removeStaleShowConfigs() {
        // Without this return, an empty item list, such as one not yet loaded, would mark every
        // saved setting stale and erase them all.
        if (dataManager.getHomeItemList().isEmpty()) {
            return;
        }

        List<ShowBean> removeList = new ArrayList<>();
        String curId;
        for (ShowBean showBean : showConfigs) {
            curId = showBean.getHomeBeanId();
            boolean found = false;
            for (HomeItemUIBean homeItemUIBean : dataManager.getHomeItemList()) {
                if (homeItemUIBean.getId().equals(curId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                removeList.add(showBean);
            }
        }

        if (!removeList.isEmpty()) {
            showConfigs.removeAll(removeList);
            PreferencesUtil.set("device_show_more_config_json", JSONArray.toJSONString(showConfigs));
        }
    }

    @Override
    public void onDestroy() {
        // Uses the current dpStatusModel, which may be a replacement made by updateHome; earlier
        // ones were already destroyed when replaced.
        dataManager.destroy();
        ((BaseModel) dpStatusModel).onDestroy();
        FamilyManager.getInstance().unregisterHomeStatusListener(homeStatusListener);
        FamilyManager.getInstance().onDestroy();
        unregisterBluetoothReceiver();
    }


}
