/*
 * Turns a per-type list of home data items into HomeItemUIBean rows that live in the listener's
 * current item list. Each row has an operate bean and an operator object, both held in the
 * listener's status model and keyed by the row id. refreshHomeItems walks every item: it creates
 * or reuses the row, fills it, creates or updates the operate bean and operator, and sets the
 * status tip. It then sorts the rows and starts or stops a Bluetooth scan for offline cached
 * devices. updateDps applies a JSON dp payload to a stored operate bean and rebinds its row, while
 * subclasses supply the data source and field getters.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.syteno.stencil.utils.EnvUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows and status-map entries are matched only by the string from getUiBeanId, so two items
 * yielding the same id would share one row, one operate bean and one operator.
 */
public abstract class AbstractHomeDataManager<T> {
    protected BleDeviceHelper bleManager;
    protected FamilyHomeDataManager.OnDataGetListener dataGetListener;

    /**
     * Tests only the lowest bit: 3 and -1 give true, while 2 and 0 give false.
     */
    public static boolean hasErrorBit(long errorCode) {
        return (errorCode & 1) > 0;
    }

    /**
     * Each manager builds its own BleDeviceHelper, and the listener is dereferenced by every
     * refresh path, so it must not be null.
     */
    public AbstractHomeDataManager(FamilyHomeDataManager.OnDataGetListener listener) {
        dataGetListener = listener;
        bleManager = new BleDeviceHelper();
    }

    public abstract List<T> getDataList();

    public abstract T getDataById(Object id);

    public abstract String getUiBeanId(T data);

    public abstract List<String> getUiBeanIds();

    public abstract T getDataByUiBean(HomeItemUIBean uiBean);

    protected abstract long getErrorCode(T data);

    protected abstract boolean isOnline(T data);

    protected abstract boolean isShared(T data);

    protected abstract String getTitle(T data);

    protected abstract int getRoomSortId(T data);

    protected abstract long getActiveTime(T data);

    protected abstract OperatorBase<T> createDeviceManager(T data);

    protected abstract String getIconUrl(T data);

    protected abstract DeviceOperateBean createOperateBean(T data, String uiBeanID, HomeItemUIBean uiBean);

    protected abstract void updateOperateBean(DeviceOperateBean deviceOperateBean, T data);

    protected abstract void bindOperateBean(T data, DeviceOperateBean deviceOperateBean, HomeItemUIBean uiBean);

    protected abstract void fillRoomBelong(HomeItemUIBean uiBean, T data);

    /**
     * The error bit wins over everything else. An online row maps switch status 1 and 2 to on and
     * off text, -1 to the offline reminder and any other value to generic online text. The row's
     * own online flag is read, so callers set it first, as fillUiBean and updateOnlineState do.
     */
    protected void updateStatusTip(T data, HomeItemUIBean uiBean) {
        String subTitle;
        if (hasErrorBit(getErrorCode(data))) {
            subTitle = AppContextHolder.getAppContext().getResources().getString(R.string.update_notify_title);
        } else if (uiBean.isOnline()) {
            switch (uiBean.getSwitchStatus()) {
                case -1:
                    subTitle = AppContextHolder.getAppContext().getResources().getString(R.string.devicelist_offline_remind);
                    break;
                case 1:
                    subTitle = AppContextHolder.getAppContext().getResources().getString(R.string.device_on);
                    break;
                case 2:
                    subTitle = AppContextHolder.getAppContext().getResources().getString(R.string.device_off);
                    break;
                default:
                    subTitle = AppContextHolder.getAppContext().getResources().getString(R.string.ty_smart_scene_device_online);
            }
        } else {
            subTitle = AppContextHolder.getAppContext().getResources().getString(R.string.devicelist_offline_remind);
        }
        uiBean.setStatusTip(subTitle);
    }

    /**
     * The row id must already be set because isItemShown is looked up by it. Switch status and
     * sub-items are not touched here; updateUiBeanStatus sets them.
     */
    private void fillUiBean(T data, HomeItemUIBean uiBean) {
        uiBean.setActiveTime(getActiveTime(data));
        uiBean.setRoomSortId(getRoomSortId(data));
        uiBean.setTitle(getTitle(data));
        uiBean.setShared(isShared(data));
        uiBean.setOnline(isOnline(data));
        uiBean.setShowAllSubItems(dataGetListener.isItemShown(uiBean.getId()));
        uiBean.setErrorCode(getErrorCode(data));
        uiBean.setIconUrl(getIconUrl(data));
        fillRoomBelong(uiBean, data);
    }

    private void sortUiBeans(List<HomeItemUIBean> originalList) {
        // Groups first, then the most recently active items first
        Collections.sort(originalList, new Comparator<HomeItemUIBean>() {
            @Override
            public int compare(HomeItemUIBean lhs, HomeItemUIBean rhs) {
                // 3 is a sentinel meaning the group flags did not decide. A group before a
                // non-group gives -1 and the reverse gives 1.
                int result = 3;
                if (lhs.isGroup() && !rhs.isGroup()) {
                    result = -1;
                } else if (!lhs.isGroup() && rhs.isGroup()) {
                    result = 1;
                }
                if (result == 3) {
                    // Among rows of the same kind, a larger active time sorts first. For example,
                    // times 500 and 200 give -1, equal times give 0, and 200 against 500 falls
                    // through to 1.
                    if (lhs.getActiveTime() > rhs.getActiveTime()) {
                        result = -1;
                    } else if (lhs.getActiveTime() == rhs.getActiveTime()) {
                        result = 0;
                    }
                    if (result == 3) {
                        result = 1;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Returns true when any item has a nonzero error code, not only the lowest error bit. The row
     * is filled before the operate bean is bound, so updateUiBeanStatus sees the online flag. The
     * tip is set last so it sees the switch status just copied.
     */
    public final boolean refreshHomeItems() {
        List<String> bleOfflineDevIds = new ArrayList<>();
        List<T> sortList = getDataList();
        boolean hasErrorDevice = false;
        for (T data : sortList) {
            String uiBeanId = getUiBeanId(data);
            // New rows are appended to the listener's list in place. Rows whose item no longer
            // appears in getDataList stay in that list.
            HomeItemUIBean uiBean = getOrCreateUiBean(uiBeanId, dataGetListener.getCurrentItems());
            fillUiBean(data, uiBean);

            if (getErrorCode(data) != 0) {
                hasErrorDevice = true;
            }

            DeviceOperateBean operateBean;
            // An existing operate bean is updated in place. When createOperateBean returns null
            // nothing is stored, so the next refresh tries to create it again.
            if (dataGetListener.getDpStatusModel().getDeviceOperateMap().containsKey(uiBeanId)) {
                operateBean = dataGetListener.getDpStatusModel().getDeviceOperateMap().get(uiBeanId);
                updateOperateBean(operateBean, data);
            } else {
                operateBean = createOperateBean(data, uiBeanId, uiBean);
                if (operateBean != null) {
                    dataGetListener.getDpStatusModel().getDeviceOperateMap().put(uiBeanId, operateBean);
                }
            }

            if (operateBean != null) {
                updateUiBeanStatus(operateBean, uiBeanId, operateBean.getGroupId(), uiBean);
            }

            // An operator is created once per id, and later refreshes hand it the new data through
            // onDataChanged. Only a newly created CachedDeviceOperator whose row is offline is
            // queued for scanning, so an already known offline device is not queued again.
            if (!dataGetListener.getDpStatusModel().getDpStatusMap().containsKey(uiBeanId)) {
                OperatorBase<T> curManager = createDeviceManager(data);
                dataGetListener.getDpStatusModel().getDpStatusMap().put(uiBeanId, curManager);
                if (curManager instanceof CachedDeviceOperator && !uiBean.isOnline()) {
                    bleOfflineDevIds.add(((CachedDeviceOperator) curManager).getDeviceId());
                }
            } else {
                OperatorBase curManager = dataGetListener.getDpStatusModel().getDpStatusMap().get(uiBeanId);
                curManager.onDataChanged(data);
            }
            updateStatusTip(data, uiBean);
        }

        // The queued ids are sent as one JSON array string only when Bluetooth is on and
        // permitted. If it is on without permission, the listener is just told to refresh; if it
        // is off, nothing happens. With no queued ids, scanning is stopped.
        sortUiBeans(dataGetListener.getCurrentItems());
        if (!bleOfflineDevIds.isEmpty()) {
            if (dataGetListener.isBleOpen() && dataGetListener.isBlePermissionAllowed()) {
                String devIdsJson = JSONArray.toJSONString(bleOfflineDevIds);
                bleManager.addScanLinkTasks(devIdsJson);
            } else if (dataGetListener.isBleOpen() && !dataGetListener.isBlePermissionAllowed()) {
                dataGetListener.onItemsRefresh();
            }
        } else {
            bleManager.stopScanning();
        }
        return hasErrorDevice;
    }

    /**
     * Recomputes the row's online flag from the data, then its tip, then notifies the listener
     * with false. A missing row is created and appended first.
     */
    public final void updateOnlineState(T data, boolean isOnline) {
        if (data == null) {
            return;
        }
        String uiBeanId = getUiBeanId(data);
        HomeItemUIBean uiBean = getOrCreateUiBean(uiBeanId, dataGetListener.getCurrentItems());
        if (uiBean != null) {
            uiBean.setOnline(isOnline(data));
            updateStatusTip(data, uiBean);
            dataGetListener.onItemsLoaded(false);
        }
    }

    /**
     * getDataById gives null for an unknown id, and then nothing is refreshed.
     */
    public final void refreshItem(Object id) {
        T data = getDataById(id);
        if (data == null) {
            return;
        }
        // Only fillUiBean runs, so the operate bean, the operator, the sub-items and the status
        // tip keep their previous values.
        String uiBeanId = getUiBeanId(data);
        HomeItemUIBean uiBean = getOrCreateUiBean(uiBeanId, dataGetListener.getCurrentItems());
        if (uiBean != null) {
            fillUiBean(data, uiBean);
            dataGetListener.onItemsLoaded(false);
        }
    }

    /**
     * A null data returns false at once; the other checks only clear result, so a missing bean
     * still reaches later lines. The dp update is applied only when every check passed.
     */
    public final boolean updateDps(T data, String dps) {
        boolean result = true;
        if (data == null) {
            return false;
        }
        String uiId = getUiBeanId(data);
        HomeItemUIBean uiBean = findUiBean(uiId, dataGetListener.getCurrentItems());

        if (uiBean == null) {
            result = false;
        }
        DeviceOperateBean deviceOperateBean = dataGetListener.getDpStatusModel().getDeviceOperateBean(uiId);
        if (deviceOperateBean == null) {
            result = false;
        } else if (!deviceOperateBean.hasDpOperate() && !deviceOperateBean.hasSwitch()) {
            result = false;
        }
        // The && short-circuits, so parseAndApplyDps never sees a null bean. A payload that
        // changes no value returns false and does not notify the listener.
        if (result && parseAndApplyDps(deviceOperateBean, dps)) {
            bindOperateBean(data, deviceOperateBean, uiBean);
            updateStatusTip(data, uiBean);
            Log.d("kestrel", "updateDpsState " + data);
            dataGetListener.onItemsLoaded(false);
            return true;
        }
        return false;
    }

    /**
     * applyDpValue is called before the ||, so every dp in the list is applied even after one has
     * changed. For example, a change only in the first of three dps still returns true. An empty
     * list returns false.
     */
    static boolean applyDpMap(DeviceOperateBean deviceOperateBean, LinkedHashMap<String, Object> dpMap) {
        boolean hasUpdate = false;
        for (DpOperateBean dpOperateBean : deviceOperateBean.getDpOperateBeanList()) {
            if (applyDpValue(dpOperateBean, dpMap) || hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
        }
        return hasUpdate;
    }

    /**
     * A value is written only when the key is present and the payload value is not equal to the
     * current one by the payload value's equals.
     */
    static boolean applyDpValue(DpOperateBean dpOperateBean, LinkedHashMap<String, Object> dpMap) {
        String dpId = dpOperateBean.getDpId();
        boolean hasUpdate = false;
        if (dpMap.containsKey(dpId) && !dpMap.get(dpId).equals(dpOperateBean.getCurDpValue())) {
            dpOperateBean.updateCurDpValue(dpMap.get(dpId));
            hasUpdate = true;
        }
        return hasUpdate;
    }

    /**
     * The payload is parsed into an insertion-ordered map. The dp list is applied first, then the
     * switch dp, and the switch is always applied. For example, an unchanged dp list with a
     * changed switch value returns true.
     */
    static boolean parseAndApplyDps(DeviceOperateBean deviceOperateBean, String dps) {
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        boolean hasUpdate = false;
        if (deviceOperateBean.hasDpOperate()) {
            hasUpdate = applyDpMap(deviceOperateBean, dpMap);
        }
        if (deviceOperateBean.hasSwitch()) {
            DpOperateBean switchDpOperateBean = deviceOperateBean.getSwitchDpOperateBean();
            if (applyDpValue(switchDpOperateBean, dpMap) || hasUpdate) {
                hasUpdate = true;
            } else {
                hasUpdate = false;
            }
        }
        return hasUpdate;
    }

    /**
     * A missing row is appended with only its id set, so this never returns null.
     */
    private static HomeItemUIBean getOrCreateUiBean(String uiBeanId, List<HomeItemUIBean> mUIBeanList) {
        HomeItemUIBean uiBean = findUiBean(uiBeanId, mUIBeanList);
        if (uiBean == null) {
            uiBean = new HomeItemUIBean();
            uiBean.setId(uiBeanId);
            mUIBeanList.add(uiBean);
        }
        return uiBean;
    }

    /**
     * Linear scan that returns the first row whose id equals uiBeanId; each row id must be
     * non-null because equals is called on it.
     */
    private static HomeItemUIBean findUiBean(String uiBeanId, List<HomeItemUIBean> mUIBeanList) {
        HomeItemUIBean uiBean = null;
        for (HomeItemUIBean curBean : mUIBeanList) {
            if (curBean.getId().equals(uiBeanId)) {
                uiBean = curBean;
                break;
            }
        }

        return uiBean;
    }

    /**
     * The row's existing list instance is cleared and reused when present. Only the first four dps
     * become sub-items: six dps give indices 0 to 3. Those four DpOperateBeans also get groupId
     * written into them, which changes the shared operate bean.
     */
    static void fillDeviceUiBeans(DeviceOperateBean operateBean, String uiBeanId, long groupId, HomeItemUIBean uiBean) {
        List<HomeItemDeviceUiBean> deviceUiBeanList = uiBean.getDeviceUiBeanList();
        if (deviceUiBeanList == null) {
            deviceUiBeanList = new ArrayList<>();
        } else {
            deviceUiBeanList.clear();
        }

        int size = operateBean.getDpOperateBeanList().size();
        if (size > 4) {
            size = 4;
        }
        for (int i = 0; i < size; i++) {
            DpOperateBean dpOperateBean = operateBean.getDpOperateBeanList().get(i);
            dpOperateBean.setGroupId(groupId);
            HomeItemDeviceUiBean deviceUiBean = new HomeItemDeviceUiBean();
            String iconContent = EnvUtils.getIconFontContent(dpOperateBean.getIconFont());
            deviceUiBean.setIconFontContent(iconContent);
            deviceUiBean.setSwitchStatus(operateBean.getSwitchStatus());
            deviceUiBean.setStatus(dpOperateBean.getStatus());
            deviceUiBean.setTitle(dpOperateBean.getName());
            deviceUiBean.setParentId(uiBeanId);
            deviceUiBean.setOnline(uiBean.isOnline());
            deviceUiBean.setId(dpOperateBean.getDpId());
            deviceUiBean.setIndex(i);
            deviceUiBeanList.add(deviceUiBean);
        }
        uiBean.setDeviceUiBeanList(deviceUiBeanList);
    }

    /**
     * Without dp operates the sub-items become null. Only switch status 0, 1 or 2 is copied; any
     * other value, including -1, leaves the row's previous switch status in place.
     */
    static void updateUiBeanStatus(DeviceOperateBean operateBean, String uiBeanId, long groupId, HomeItemUIBean uiBean) {
        if (operateBean.hasDpOperate()) {
            fillDeviceUiBeans(operateBean, uiBeanId, groupId, uiBean);
        } else {
            uiBean.setDeviceUiBeanList(null);
        }

        switch (operateBean.getSwitchStatus()) {
            case 0:
                uiBean.setSwitchStatus(0);
                break;
            case 1:
                uiBean.setSwitchStatus(1);
                break;
            case 2:
                uiBean.setSwitchStatus(2);
                break;
            default:
        }
    }
}
