/*
 * Drives Bluetooth pairing and reconnection. Device ids become pending link beans built from the
 * SDK's cached device data, and each scan callback matches them by uuid against bound scan
 * results, hands matches to BleLinkManager's queue and stops the scanner. One shared
 * configListener handles success, error and disconnect for every bean built here: it releases or
 * removes the link, puts the device back in the pending list for scanning and reports the outcome.
 * The autoScanEnabled flag keeps the scanner running when nothing is pending and restarts it after
 * errors and disconnects. Most other public methods pass straight through to BleLinkManager.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is created lazily by getInstance(), and the private constructor installs the scan
 * listener, so the first getInstance() call is what connects scan results to matching.
 */
public final class BleDeviceManager {


    /**
     * Registered on every bean made by buildLinkBean and startConfigScanDev, so each callback
     * works only from the ids it receives, not from a bean reference.
     */
    BLELinkBean.OnBLEConfigListener configListener = new BLELinkBean.OnBLEConfigListener() {
        @Override
        public void onConfigSuccess(String devId, String uuid, String devName) {

            // The link manager first drops queued beans for this uuid and starts the next queued
            // device, then the scanner forgets the uuid and the result is reported.
            BleLinkManager.getInstance().onConfigSuccess(devId, uuid);
            BLEScanner.getInstance().forget(uuid);
            resultReporter.notifyConfigStarted(devId, uuid);
            EventSender.sendDevRelink(devId);//配网成功
            BleLinkEventSender.postOnlineStatus(devId, true);
            // Only runs the firmware version check, which reads device info from the presenter
            // with this devId, so it must run while that presenter is still in the list.
            releaseDeviceLink(devId);
        }

        @Override
        public void onError(String devId, String uuid, String devName, String errorCode,
                            String errorMsg) {
            Log.e("BLEManagerLumo", "onError() called with: devId = [" + devId + "], uuid = [" + uuid + "], " +
                    "devName = [" + devName + "], errorCode = [" + errorCode + "], " +
                    "errorMsg = [" + errorMsg + "]");

            L.d("BLEManagerLumo", "mConfigListener errorCode " + errorCode + " errorMsg:"
                    + errorMsg);

            resultReporter.notifyConfigError(uuid, errorCode, errorMsg);//配网失败
            // Destroys the failed presenter and puts the device back in the pending list before
            // scanning resumes.
            onConfigError(devId, uuid);
            // Auto scan restarts only when no presenter reports isConnecting(), so a device still
            // connecting is not scanned over.
            if (autoScanEnabled && !BleLinkManager.getInstance().isConfiging()) {
                startAutoScan();
            }
        }

        @Override
        public void onDisConnect(String devId, String uuid, String devName, boolean isOtaOver) {
            L.d("BLEManagerLumo", "mConfigListener onDisConnect devId " + devId + " " +
                    "isOtaOver:" + isOtaOver);
            onDeviceDisconnect(devId, uuid);
            BleLinkEventSender.postOnlineStatus(devId, false);

            // Only a disconnect with a null devId is also reported as a config error, with code
            // "1001" against the uuid.
            if (devId == null) {

                resultReporter.notifyConfigError(uuid, "1001", "disconnect");
            }

            if (autoScanEnabled && !BleLinkManager.getInstance().isConfiging()) {
                startAutoScan();
            }
        }
    };
    /**
     * Beans waiting for their uuid to appear in a scan. They are added by addScanTask and removed
     * by matchScanDevices or clearTasks.
     */
    private List<BLELinkBean> pendingLinks = new ArrayList<>();

    private BleConfigSender resultReporter = new BleConfigSender();

    private static BleDeviceManager instance;

    public static BleDeviceManager getInstance() {

        if (instance == null) {
            instance = new BleDeviceManager();
        }

        return instance;
    }


    /**
     * The scanner's onDeviceFound() callback triggers matching against the latest scan results.
     */
    private BleDeviceManager() {


        BLEScanner.getInstance().setScanListener(new BLEScanner.OnScanListener() {
            @Override
            public void onScanStarted() {

            }

            @Override
            public void onDeviceFound() {
                // Each found device triggers a pass over the whole bound scan list, not only the
                // new device.
                matchScanDevices();
            }
        });

    }


    /**
     * The link bean is read before the release, because the release destroys the presenter and
     * getLinkBeanByDevId would then return null.
     */
    private void onDeviceDisconnect(final String devId, final String uuid) {

        BLELinkBean disconnectBean = BleLinkManager.getInstance().getLinkBeanByDevId(devId);
        BleLinkManager.getInstance().releaseDeviceLink(devId, uuid);
        BLEScanner.getInstance().forget(uuid);

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // Only devices the SDK still has data for go back into the pending list; for others the
        // release is all that happens.
        if (deviceBean != null) {

            L.d("BLEManagerLumo", "a device disconnect,not delete ,research... ");
            resetLinkOrCreate(devId, disconnectBean);
            scanOrMatch();

        } else {
            L.d("BLEManagerLumo", "a device disconnect,maybe delete do not care... ");
        }

    }


    /**
     * Unlike a disconnect, the device goes back into the pending list whether or not the SDK still
     * has data for it. If there is no old bean and no device data, buildLinkBean returns null and
     * addScanTask rejects it.
     */
    private void onConfigError(final String devId, final String uuid) {
        BLELinkBean disconnectBean = BleLinkManager.getInstance().getLinkBeanByDevId(devId);
        BleLinkManager.getInstance().removeDeviceLink(devId, uuid);
        BLEScanner.getInstance().forget(uuid);

        resetLinkOrCreate(devId, disconnectBean);

        scanOrMatch();

    }


    /**
     * Only startAutoScan writes this. Once it is true, clearTasks no longer stops the scanner, and
     * matchScanDevices stops it only after a match.
     */
    private boolean autoScanEnabled = false;

    public void startAutoScan() {

        autoScanEnabled = true;

        BLEScanner.getInstance().startScan();

    }


    /**
     * Expects a JSON array of device id strings. Each id becomes a bean, and a single scanOrMatch
     * then covers all of them. Ids with no device data are dropped by addScanTask.
     */
    public void addScanTasks(final String idJsonString) {

        L.d("BLEManagerLumo", "addAScanLinkTask idJsonString" + idJsonString);
        // 解析 devIdJsonString
        List<String> idList = JSONArray.parseArray(idJsonString, String.class);

        for (String devId : idList) {
            addNewScanTask(devId);
        }

        scanOrMatch();

    }

    public void clearTasks() {

        // Without auto scan, an empty pending list leaves no reason to keep scanning.
        pendingLinks.clear();
        if (!autoScanEnabled) {
            BLEScanner.getInstance().stopScan();
        }

    }


    /**
     * A bean from a destroyed presenter keeps its login key, ids and listener, so only its scan
     * info is reset. Without one, a fresh bean is built from device data.
     */
    private void resetLinkOrCreate(String devId, BLELinkBean linkBean) {

        if (linkBean != null) {

            L.d("BLEManagerLumo", "addAScanLinkTask linkBean reset scan info.." + linkBean
                    .getUuid());

            linkBean.resetScanInfo();

            addScanTask(linkBean);

        } else {
            L.e("BLEManagerLumo", "addAScanLinkTask linkBean is null .. addANewScanLinkTask..");
            addNewScanTask(devId);


        }

    }


    private void addNewScanTask(String devId) {
        L.d("BLEManagerLumo", "addANewScanLinkTask " + devId);

        addScanTask(buildLinkBean(devId));
    }

    /**
     * Beans are rejected if they are null, already pending, or missing a login key or virtual id.
     * Since buildLinkBean copies the device's local key, a device whose local key is empty never
     * gets into the pending list.
     */
    private void addScanTask(BLELinkBean curLink) {

        if (curLink == null || pendingLinks.contains(curLink)) {
            L.e("BLEManagerLumo", "addScanLinkTask fail ,already have. or curLink " + curLink);
            return;
        }


        if (TextUtils.isEmpty(curLink.getLoginKey())) {

            L.e("BLEManagerLumo", "addScanLinkTask fail ,segment fault getLoginKey is null. ");
            return;
        }

        if (TextUtils.isEmpty(curLink.getVirtualDevId())) {

            L.e("BLEManagerLumo", "addScanLinkTask fail ,segment fault getVirtualDevId is null. "
            );
            return;
        }

        pendingLinks.add(curLink);

    }


    /**
     * While a scan is running, matching runs at once against the results already found. Otherwise,
     * starting the scan leaves the matching to onDeviceFound.
     */
    private void scanOrMatch() {

        L.d("BLEManagerLumo", "scanOrMatch " + pendingLinks.size());

        if (!pendingLinks.isEmpty()) {

            if (BLEScanner.getInstance().isScanning()) {
                matchScanDevices();
            } else {
                BLEScanner.getInstance().startScan();
            }
        }

    }

    /**
     * Pairs bound scan results with pending beans by uuid. Example: pending A and B, scan holds
     * only A. A gets its scan bean, is queued and configuration starts, B stays pending, and the
     * scan stops because something matched.
     */
    private void matchScanDevices() {

        List<BLEScanDevBean> configDevBeenList = BLEScanner.getInstance().getBoundDevices();

        boolean hasStartConfig = false;

        for (BLEScanDevBean scanBean : configDevBeenList) {

            List<BLELinkBean> matchList = new ArrayList<>();

            for (BLELinkBean linkBean : pendingLinks) {

                // Scan results without scan data are skipped.
                if (scanBean.getScanDataBean() != null && scanBean.getScanDataBean()
                        .getDevUuIdString().equals(linkBean.getUuid())) {
                    linkBean.setDevBean(scanBean);
                    BleLinkManager.getInstance().addLinkBean(linkBean);

                    matchList.add(linkBean);
                }
            }

            if (!matchList.isEmpty()) {

                hasStartConfig = true;
                pendingLinks.removeAll(matchList);
                // Called once per matched scan device, but BleLinkManager starts nothing while
                // another presenter is connecting.
                BleLinkManager.getInstance().startConfigQueue();
            }

        }

        // After any match the scan stops, even with beans still pending. With no match it keeps
        // running unless nothing is pending and auto scan is off.
        if (hasStartConfig) {

            BLEScanner.getInstance().stopScan();

        } else if (pendingLinks.isEmpty() && !autoScanEnabled) {

            BLEScanner.getInstance().stopScan();

        }
    }

    /**
     * Returns null when the SDK has no DeviceBean for devId.
     */
    private BLELinkBean buildLinkBean(String devId) {

        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        BLELinkBean linkBean = null;

        if (deviceBean != null) {

            linkBean = new BLELinkBean();
            //通过devBean获取
            linkBean.setLoginKey(deviceBean.getLocalKey());
            linkBean.setUuid(deviceBean.getUuid());
            linkBean.setVirtualDevId(devId);
            linkBean.registerOnBLEConfigListener(configListener);


        }

        return linkBean;
    }


    /**
     * Searches the unbound scan results, not the bound ones, and configures the first uuid match.
     * With no match, the uuid is reported with error code "10003".
     */
    public void startConfigByUuid(String devUUId) {

        List<BLEScanDevBean> devBeanList = BLEScanner.getInstance().getUnboundDevices();
        BLEScanDevBean scanDevBean = null;

        for (BLEScanDevBean devBean : devBeanList) {

            boolean equals = devUUId.equals(devBean.getScanDataBean().getDevUuIdString());
            if (equals) {
                scanDevBean = devBean;
                break;
            }
        }

        if (scanDevBean != null) {

            startConfigScanDev(scanDevBean);

        } else {

            resultReporter.notifyConfigError(devUUId, "10003", "bean not found");
        }

    }


    /**
     * This bean gets only the listener, scan bean and uuid, with no login key or virtual id, and
     * is queued directly without passing through addScanTask.
     */
    private void startConfigScanDev(BLEScanDevBean bleScanDevBean) {


        BLELinkBean bleLinkBean = new BLELinkBean();

        bleLinkBean.registerOnBLEConfigListener(configListener);
        bleLinkBean.setDevBean(bleScanDevBean);
        bleLinkBean.setUuid(bleScanDevBean.getScanDataBean().getDevUuIdString());
        BleLinkManager.getInstance().addLinkBean(bleLinkBean);

        BleLinkManager.getInstance().startConfigQueue();

        BLEScanner.getInstance().stopScan();
    }


    public boolean publishDps(String virtualDevId, String dps, String uuid, IResultCallback
            iControlCallback) {

        L.d("BLEManagerLumo", "publishDps dps " + dps + " uuid " + uuid + " virtualDevId " +
                virtualDevId);

        return BleLinkManager.getInstance().publishDps(virtualDevId, dps, uuid, iControlCallback);
    }


    /**
     * Returns false when no online presenter has this uuid; BleLinkManager also reports that to
     * the callback.
     */
    public boolean finishPairing(String uuid, IResultCallback iControlCallback) {

        boolean ret = BleLinkManager.getInstance().finishPairing(uuid, iControlCallback);


        return ret;
    }


    /**
     * The id passed here is matched against presenter uuids in BleLinkManager. Returns 0 once a
     * read is requested, or -1 when no matching presenter address exists.
     */
    public int readRssi(String devId, BleRssiListener listener) {

        return BleLinkManager.getInstance().readRssi2(devId, listener);
    }


    /**
     * Returns BleLinkManager's codes 10, 11 or 12, as described there.
     */
    public int queryOnlineStatus(final String virtualDevId) {
        // 蓝牙设备在线状态

        return BleLinkManager.getInstance().queryOnlineStatus(virtualDevId);


    }


    public boolean startUpgrade(String uuid, String binPackagePath, BLELinkPresenter
            .OnUpgradeListener listener) {


        return BleLinkManager.getInstance().startUpgrade(uuid, binPackagePath, listener);
    }


    /**
     * Only triggers the firmware version check for the presenter with this devId.
     */
    public void releaseDeviceLink(final String devId) {
        BleLinkManager.getInstance().checkFirmwareVersion(devId);
        //判断版本是否有修改,api上报

    }


    /**
     * Returns "{}" when either the presenter or the SDK device data is missing.
     */
    public String getPanelInitDps(String devId) {


        return BleLinkManager.getInstance().getPanelInitDps(devId);
    }


    public boolean registerNotifyListener(final String uuid, final BLELinkBean
            .OnBLENotifyListener listener) {

        return BleLinkManager.getInstance().registerNotifyListener(uuid, listener);
    }


    public boolean registerConfigListener(String uuid, BLELinkBean.OnBLEConfigListener
            linkManagerListener) {

        return BleLinkManager.getInstance().registerConfigListener(uuid, linkManagerListener);
    }


    public void unregisterNotifyListener(String devId, BLELinkBean.OnBLENotifyListener
            onBLEConfigListener) {

        BleLinkManager.getInstance().unregisterNotifyListener(devId, onBLEConfigListener);
    }


    public boolean unregisterConfigListener(String uuid, BLELinkBean.OnBLEConfigListener
            linkManagerListener) {

        return BleLinkManager.getInstance().unregisterConfigListener(uuid, linkManagerListener);
    }
}
