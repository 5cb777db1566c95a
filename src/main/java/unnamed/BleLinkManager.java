/*
 * Holds the queue of link beans awaiting configuration and the list of BLELinkPresenter
 * connections, and configures queued devices one at a time. startConfigQueue connects the head of
 * the queue only when no presenter is connecting, and onConfigSuccess removes that uuid from the
 * queue and starts the next one. Presenters are found by uuid for config, pairing, commands,
 * listeners and upgrades, and by device id for online status, dp values, releases and firmware
 * checks. After a connection succeeds, it compares the firmware versions stored in preferences,
 * reports changes through a business call, and turns a presenter's dp response into panel JSON.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BleLinkManager {

    private static BleLinkManager instance;

    public static final BleLinkManager getInstance() {

        if (instance == null) {

            instance = new BleLinkManager();
        }

        return instance;
    }


    private BleLinkManager() {
    }




    /**
     * Presenters are matched by uuid through getUuid() and by device id through getDevId(); a presenter is kept
     * until it is destroyed or pairing finishes.
     */
    private List<BLELinkPresenter> presenters = new ArrayList<>();
    /**
     * Beans waiting to connect, head first. Duplicates are refused by scanned uuid in addLinkBean.
     * startConfig never removes a bean, so the head stays queued while it connects and only a
     * clear by uuid takes it out.
     */
    private List<BLELinkBean> linkQueue = new ArrayList<>();







    /**
     * True if any presenter is connecting; online or idle presenters do not block the queue.
     */
    public boolean isConfiging() {

        boolean isConfiging = false;

        for (BLELinkPresenter linkManager : presenters) {
            if (linkManager.isConnecting()) {
                isConfiging = true;
                break;
            }
        }
        return isConfiging;
    }


    /**
     * Configures one device at a time: nothing starts while any presenter reports isConnecting() as true.
     */
    public void startConfigQueue() {

        if (linkQueue.isEmpty()) {
            L.d("BLELinkManagerLumo", "queue is empty.");
            return;
        }

        if (isConfiging()) {

            L.d("BLELinkManagerLumo", "is config ing.");
            return;
        }

        // Only the head is started. Because it stays queued, a later call made while nothing is
        // connecting starts the same head again.
        startConfig(linkQueue.get(0));


    }

    /**
     * Both the new bean and every queued bean are read through getConfigBean().getScanDataBean(),
     * so each needs scan data; the callers in BleDeviceManager call setDevBean before adding.
     */
    public void addLinkBean(BLELinkBean linkBean) {

        boolean has = false;

        for (BLELinkBean bleLinkBean : linkQueue) {

            if (bleLinkBean.getConfigBean().getScanDataBean().getDevUuIdString().equals(linkBean
                    .getConfigBean
                            ().getScanDataBean().getDevUuIdString())) {

                has = true;
                break;
            }
        }

        if (!has) {

            L.d("BLELinkManagerLumo", "add a linkBean " + linkBean);
            linkQueue.add(linkBean);
        } else {


            L.e("BLELinkManagerLumo", "add linkBean fail " + linkBean);
        }


    }

    /**
     * An existing presenter for the uuid is reused. If it is already online, the bean counts as
     * configured at once. Example: queue [A, B] with A's presenter online, so onConfigSuccess
     * clears A and startConfigQueue starts B.
     */
    private void startConfig(BLELinkBean linkBean) {
        BLELinkPresenter curLinkManger = findPresenterByUuid(linkBean.getUuid());
        if (curLinkManger == null) {
            L.d("BLELinkManagerLumo", "startConfigQueue new a " +
                    "BLELinkPresenter... " + linkBean);
            // The new presenter is added to the list before connect(), so isConfiging() and the
            // uuid and devId lookups can find it while it connects.
            curLinkManger = new BLELinkPresenter(AppContextHolder.getContext(), linkBean);

            presenters.add(curLinkManger);
        } else if (curLinkManger.isOnline()) {
            onConfigSuccess(linkBean.getVirtualDevId(), linkBean.getUuid());
            return;
        } else {

            L.d("BLELinkManagerLumo", "startConfigQueue  an old BLELinkPresenter... ");
        }

        curLinkManger.connect();

    }

    /**
     * Called both by BleDeviceManager's config listener and directly by startConfig. devId is only
     * logged; the queue is cleared by uuid.
     */
    public void onConfigSuccess(String devId, String uuid) {

        L.e("BLELinkManagerLumo", "tool manager onConfigSuccess devId " +
                devId + " uuid " + uuid + " clear linkqueue,start next scan..");


        clearLinkQueue(uuid);
        startConfigQueue();

    }


    private void clearLinkQueue(final String uuid) {
        L.d("BLELinkManagerLumo", "clearLinkQueue: " + uuid);

        // Matches are collected and removed after the loop, because removing from an ArrayList
        // inside a for-each loop throws ConcurrentModificationException.
        List<BLELinkBean> clearList = new ArrayList<>();

        for (BLELinkBean linkBean : linkQueue) {
            if (linkBean.getUuid().equals(uuid)) {
                clearList.add(linkBean);
            }
        }

        linkQueue.removeAll(clearList);

    }

    /**
     * Both clear methods destroy every presenter whose getDevId() equals devId; presenters with an empty
     * getDevId() are never removed here.
     */
    private void clearLinkPresenterCache(String devId) {
        L.d("BLELinkManagerLumo", "clearLinkPresenterCache " + devId);
        List<BLELinkPresenter> clearList = new ArrayList<>();

        for (BLELinkPresenter linkPresenter : presenters) {
            if (!TextUtils.isEmpty(linkPresenter.getDevId()) && linkPresenter.getDevId().equals(devId)) {
                // onDestroy runs inside the loop, but the list removal waits until after it for
                // the same iteration reason.
                linkPresenter.onDestroy();
                clearList.add(linkPresenter);
            }

        }

        presenters.removeAll(clearList);
    }

    private void clearLinkPresenterWithDestroy(String devId) {
        L.d("BLELinkManagerLumo", "clearLinkPresenterWithDestroy " + devId);
        List<BLELinkPresenter> clearList = new ArrayList<>();

        for (BLELinkPresenter linkPresenter : presenters) {

            if (!TextUtils.isEmpty(linkPresenter.getDevId()) && linkPresenter.getDevId().equals(devId)) {
                clearList.add(linkPresenter);
                linkPresenter.onDestroy();
            }
        }


        presenters.removeAll(clearList);
    }


    /**
     * Matches presenters by devId, while registerNotifyListener matches by uuid. Every matching
     * presenter drops the listener.
     */
    public void unregisterNotifyListener(String devId, BLELinkBean.OnBLENotifyListener listener) {

        for (BLELinkPresenter linkPresenter : presenters) {
            if (!TextUtils.isEmpty(linkPresenter.getDevId()) && linkPresenter.getDevId().equals(devId)) {
                linkPresenter.unregisterNotifyListener(listener);
            }
        }

    }


    /**
     * BleDeviceManager uses this after a config error and releaseDeviceLink after a disconnect.
     * Both clear the queue for the uuid and destroy presenters with this devId.
     */
    public void removeDeviceLink(String devId, String uuid) {

        clearLinkQueue(uuid);
        clearLinkPresenterWithDestroy(devId);
    }

    public void releaseDeviceLink(final String devId, final String uuid) {

        clearLinkQueue(uuid);
        clearLinkPresenterCache(devId);

    }


    /**
     * Returns the first presenter whose uuid equals the argument, or null.
     */
    private BLELinkPresenter findPresenterByUuid(String uuid) {
        BLELinkPresenter found = null;

        for (BLELinkPresenter linkManager : presenters) {
            if (linkManager.getUuid().equals(uuid)) {
                found = linkManager;
                break;
            }
        }

        return found;
    }

    /**
     * Returns null when no presenter has this devId, and checkFirmwareVersion then does nothing.
     */
    private BLEDevInfoBean getDevInfoByDevId(String devId) {

        BLEDevInfoBean desBean = null;

        for (BLELinkPresenter presenter : presenters) {

            if (!TextUtils.isEmpty(presenter.getDevId()) && presenter.getDevId().equals(devId)) {
                desBean = presenter.getDevInfo();
                break;
            }
        }
        return desBean;
    }

    private BLELinkPresenter findPresenterByDevId(String virtualDevId) {
        BLELinkPresenter foundPresenter = null;

        for (BLELinkPresenter linkPresenter : presenters) {

            if (!TextUtils.isEmpty(linkPresenter.getDevId()) && linkPresenter.getDevId().equals(virtualDevId)) {
                foundPresenter = linkPresenter;
                break;
            }

        }
        return foundPresenter;
    }

    /**
     * BleDeviceManager reads this before releasing a link, so the bean outlives its destroyed
     * presenter and can be scanned for again.
     */
    public BLELinkBean getLinkBeanByDevId(String virtualDevId) {
        BLELinkPresenter linkPresenter = findPresenterByDevId(virtualDevId);

        return linkPresenter != null ? linkPresenter.getLinkBean() : null;
    }

    /**
     * Despite the name, this returns getAddress() of the presenter whose getUuid() equals uuid, or "" when none
     * matches.
     */
    private String getDevIdByUuid(String uuid) {
        BLELinkPresenter linkBean = null;

        for (BLELinkPresenter bean : presenters) {
            boolean equals = bean.getUuid().equals(uuid);
            if (equals) {
                linkBean = bean;
                break;
            }
        }


        return linkBean != null ? linkBean.getAddress() : "";
    }


    /**
     * The uuid lookup comes first; an empty uuid or no uuid match falls back to the devId lookup.
     * True only means the dps went to a presenter; the outcome arrives through the callback.
     */
    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback
            iControlCallback) {

        L.d("BLELinkManagerLumo", "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " + virtualDevId);

        BLELinkPresenter curLinkManger = null;

        if (!TextUtils.isEmpty(uuid)) {

            curLinkManger = findPresenterByUuid(uuid);
        }

        if (curLinkManger == null) {
            curLinkManger = findPresenterByDevId(virtualDevId);
        }

        if (curLinkManger == null) {
            L.e("BLELinkManagerLumo", "publishDps dps can not found curLinkManger..");
            return false;
        }

        curLinkManger.publishDps(virtualDevId, dps, iControlCallback);

        return true;
    }

    /**
     * Only an online presenter is unbound. It is then dropped from the list without onDestroy.
     * Otherwise the callback gets onError("", "none pair..") and false is returned.
     */
    public boolean finishPairing(String uuid, IResultCallback iControlCallback) {

        BLELinkPresenter curLinkManger = findPresenterByUuid(uuid);
        boolean ret;

        if (curLinkManger != null && curLinkManger.isOnline()) {

            curLinkManger.unbind(iControlCallback);
            presenters.remove(curLinkManger);
            ret = true;
        } else {
            if (iControlCallback != null) {
                iControlCallback.onError("", "none pair..");
            }
            ret = false;
        }


        return ret;
    }

    /**
     * True means the upgrade was handed to the presenter with this uuid; progress and results go
     * to the listener.
     */
    public boolean startUpgrade(String uuid, String binPackagePath, BLELinkPresenter
            .OnUpgradeListener listener) {


        BLELinkPresenter bleLinkPresenter = findPresenterByUuid(uuid);


        if (bleLinkPresenter != null) {
            bleLinkPresenter.startUpgrade(binPackagePath, listener);
            return true;
        }


        return false;
    }


    /**
     * Returns 10 when no presenter exists, 12 when isOnline() is true, and 11 otherwise.
     */
    public int queryOnlineStatus(String virtualDevId) {

        int ret;

        BLELinkPresenter found = findPresenterByDevId(virtualDevId);

        if (found == null) {

            ret = 10;
        } else if (found.isOnline()) {

            ret = 12;
        } else {
            ret = 11;
        }

        L.d("BLELinkManagerLumo", "queryLinkOnlineStatusByDevId ret " + ret);

        return ret;
    }


    /**
     * devId is matched against presenter uuids, and the read goes to that presenter's address.
     * Returns 0 once the read is requested, with the result coming later to the listener. Returns
     * -1 after calling the listener with (false, 0) when no address is found.
     */
    public int readRssi2(String devId, final BleRssiListener listener) {
        int result = 0;
        String address = getDevIdByUuid(devId);
        if (!TextUtils.isEmpty(address)) {
            BluetoothClientHolder.getInstance().getClient().readRssi(address,
                    new BleReadRssiResponse() {
                        @Override
                        public void onResponse(int i, Object o) {
                            // The response object is cast to Integer, and success is reported only
                            // for code 0.
                            handleRssi(i, (Integer) o);
                        }

                        public void handleRssi(int code, Integer data) {
                            if (listener != null) {
                                listener.onResult(code == 0, data);
                            }
                        }

                    });
        } else {
            if (listener != null) {
                listener.onResult(false, 0);
            }
            result = -1;
        }
        return result;
    }


    /**
     * Returns false when no presenter has this uuid, and the listener is not kept for later.
     */
    public boolean registerNotifyListener(String uuid, final BLELinkBean.OnBLENotifyListener
            listener) {


        BLELinkPresenter curLinkManger = findPresenterByUuid(uuid);

        if (curLinkManger == null) {

            L.e("BLELinkManagerLumo", "registerOnBLENotifyListener ,can not found " +
                    "curLinkManger...");

            return false;
        }

        curLinkManger.registerNotifyListener(listener);
        return true;
    }


    /**
     * Same lookup and result as registerNotifyListener, but for config listeners;
     * unregisterConfigListener mirrors it.
     */
    public boolean registerConfigListener(String uuid, BLELinkBean.OnBLEConfigListener
            linkManagerListener) {
        BLELinkPresenter linkManager = findPresenterByUuid(uuid);
        boolean ret;

        if (linkManager != null) {
            linkManager.registerConfigListener(linkManagerListener);
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }


    public boolean unregisterConfigListener(String uuid, BLELinkBean.OnBLEConfigListener
            linkManagerListener) {

        BLELinkPresenter linkManager = findPresenterByUuid(uuid);
        boolean ret;

        if (linkManager != null) {
            linkManager.unregisterConfigListener(linkManagerListener);
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }


    /**
     * Created on the first firmware report and reused afterwards.
     */
    private StencilHomeBusiness business;

    /**
     * The stored value under "ble_v" plus devId holds software and protocol versions joined by a
     * pipe. A report is sent when either version differs, when the value is missing, or when it
     * does not split into exactly two parts.
     */
    public boolean checkFirmwareVersion(String devId) {

        // 版本变化时调用api上报

        String versionConfig;
        BLEDevInfoBean devInfoBean = getDevInfoByDevId(devId);
        boolean ret = false;

        if (devInfoBean != null) {

            String curSoftVersion = devInfoBean.getDeviceVersionString();
            String curPvVersion = devInfoBean.getProtocalVersionString();
            versionConfig = PreferencesGlobalUtil.getString("ble_v" + devId);


            if (!TextUtils.isEmpty(versionConfig)) {
                // The pipe is escaped because split takes a regular expression, in which a bare
                // pipe would match empty strings.
                String[] versions = versionConfig.split("\\|");

                if (versions.length == 2) {
                    if (!versions[0].equals(curSoftVersion) || !versions[1].equals(curPvVersion)) {
                        //定义新版本信息,更新云端,并更新本地
                        updateFirmwareInfo(devId, curSoftVersion, curPvVersion);

                    }
                } else {
                    updateFirmwareInfo(devId, curSoftVersion, curPvVersion);


                }

            } else {

                updateFirmwareInfo(devId, curSoftVersion, curPvVersion);

            }
        }


        return ret;
    }

    /**
     * The versions are saved locally only when the report succeeds. After a failure, the stored
     * value still differs, so the next check reports again.
     */
    private void updateFirmwareInfo(final String devId, final String softVer, final String
            pvVer) {

        if (business == null) {
            business = new StencilHomeBusiness();
        }

        business.firmwareUpgradeInfoUpdate(devId, softVer, pvVer, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean jsonObject, String s) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean jsonObject, String s) {

                BleAesUtil.saveBleVersion(devId, softVer, pvVer);

            }
        });

    }


    /**
     * Builds the panel's initial dps, with one entry for every dp id in the SDK device's dps map
     * and values taken from the presenter's dp response.
     */
    public String getPanelInitDps(String devId) {
        DeviceBean devWrapperBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        BLELinkPresenter presenter = findPresenterByDevId(devId);
        String s;

        Log.d("BLELinkManagerLumo", "getPanelInitDpsPanel() called with: devId = [" + devId + "]" + devWrapperBean);

        if (presenter != null && devWrapperBean != null) {
            Map<String, Object> realDpMap = new HashMap<>();
            BLEDpResponseBean responseBean = presenter.getDpResponse();
            if (responseBean != null) {

                List<BLEDpBean> dpList = responseBean.getDpList();

                for (Map.Entry<String, Object> set : devWrapperBean.getDps().entrySet()) {
                    String key = set.getKey();

                    putDpValue(key, realDpMap, dpList, devWrapperBean.getSchemaMap());
                }
            } else {


                L.e("BLELinkManagerLumo", "responseBean is null,none status not found.");
            }

            // An empty map, including when the presenter has no dp response, gives "{}" without
            // serialising.
            s = realDpMap.isEmpty() ? "{}" : JSONObject.toJSONString(realDpMap);

        } else {
            if (presenter == null) {
                L.e("BLELinkManagerLumo", "presenter not found.");
            } else {
                L.e("BLELinkManagerLumo", "devWrapperBean not found.");
            }

            L.e("BLELinkManagerLumo", "return a  empty bundle.");

            s = "{}";

        }

        return s;
    }


    /**
     * Dp ids are compared as strings, so a dp with id 1 matches the key "1". A key with no
     * reported dp is stored as "", so every key of the device's dps appears in the output.
     */
    private static void putDpValue(String dpId, Map<String, Object> realDpMap, List<BLEDpBean>
            dpList, Map<String, SchemaBean> schemaBeanMap) {
        BLEDpBean desBean = null;

        for (BLEDpBean dpBean : dpList) {

            boolean equals = String.valueOf(dpBean.getId()).equals(dpId);

            if (equals) {
                desBean = dpBean;
                break;
            }
        }

        if (desBean != null) {

            Object value;

            // type 4 is an enum dp, resolved through its schema
            if (desBean.getType() == 4) {

                // The schema is looked up with the same string form of the dp id.
                value = desBean.getDpValueEnum(schemaBeanMap.get(String.valueOf(desBean.getId()))
                );
            } else {
                value = desBean.getDpValueExceptEnum();
            }


            realDpMap.put(dpId, value);

        } else {
            realDpMap.put(dpId, "");
        }
    }


}
