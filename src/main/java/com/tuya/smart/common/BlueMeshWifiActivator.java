/*
 * Activates a Bluetooth mesh device that also needs Wi-Fi credentials, driving every step through
 * handler messages. startActivator starts the timeout and validates the Wi-Fi SSID. Later messages
 * start the mesh activation, build a MeshConnector for the provisioned node, fetch an activation
 * token from the cloud and hand it with the found device to the Wi-Fi config model, then report
 * success or error to the listener. Connection errors stop the connector and retry the search
 * after three seconds, and stopActivator tears down the helpers and any queued retry.
 */
package com.tuya.smart.common;

import android.os.Message;

import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BlueMeshWifiActivator extends BlueMeshActivator {
    private static final String LOG_TAG = "TuyaBlueMeshWifiActivatorImpl";

    /**
     * Private retry code, posted with a 3000 ms delay after connection errors and removed in
     * stopActivator.
     */
    private static final int MSG_START_SEARCH = 33;
    private final WifiConfigModel meshConfigurator2;
    private final TuyaBlueMeshActivatorBuilder activatorBuilder;
    private final BlueMeshBean blueMeshBean;
    /**
     * Null until a mesh-config success message (what 1) calls initConnect; the search and retry
     * cases rely on that having happened first.
     */
    private MeshConnector meshConnector;
    private long homeId;
    private WifiConfigHelper wifiConfigHelper;

    public BlueMeshWifiActivator(TuyaBlueMeshActivatorBuilder builder) {
        super(builder);
        this.activatorBuilder = builder;
        this.meshConfigurator2 = new WifiConfigModel(builder, mHandler);
        blueMeshBean = builder.getBlueMeshBean();
        homeId = builder.getHomeId();
        wifiConfigHelper = new WifiConfigHelper(TuyaSdk.getApplication(), mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once stopped, messages are consumed without reaching the cases below or the superclass.
        if (stopped) {
            return true;
        }
        L.d(LOG_TAG, "msg code: " + ByteUtils.intToHex(msg.what));
        switch (msg.what) {
            case 246: {
                L.d(LOG_TAG, "connect_success");
                Result result = (Result) msg.obj;
                SearchDeviceBean bean = (SearchDeviceBean) result.getObj();
                requestTokenAndConfigWifi(bean);
                break;
            }
            // Connection errors: the connector is stopped and a MSG_START_SEARCH is queued for
            // 3000 ms later; returning true keeps the superclass from also handling these codes.
            case 241:
            case 244:
            case 245: {
                meshConnector.stop();
                L.d(LOG_TAG, "config_error and try next after 3000ms");
                mHandler.sendEmptyMessageDelayed(MSG_START_SEARCH, 3000);
                return true;
            }
            // After mesh provisioning, a connector is built for the node's mesh address and the
            // search starts at once; returning true keeps this message from the superclass.
            case 1: {
                Result result = (Result) msg.obj;
                SearchDeviceBean bean = (SearchDeviceBean) result.getObj();
                L.d(LOG_TAG, "config_mesh_success:" + bean.getMacAdress());
                initConnect(bean.getMeshAddress());
                restartSearch();
                return true;
            }
            case MSG_START_SEARCH:
                L.d(LOG_TAG, "start_search");
                restartSearch();
                break;
            case 19: {
                L.d(LOG_TAG, "config_wifi_success");
                Result result = (Result) msg.obj;
                String token = (String) result.getObj();
                configWifi(token);
                break;
            }
            // Falls through so a Wi-Fi check error is reported and finished the same way as code
            // 51.
            case 20: {
                L.d(LOG_TAG, "check_wifi_error");
                // fall through
            }
            case 51: {
                if (listener != null) {
                    Result result = (Result) msg.obj;
                    listener.onError(currentDevice != null ? currentDevice.getMacAdress() : "", result.getErrorCode(), result.getError());
                    listener.onFinish();
                }
                break;
            }
            case 21: {
                L.d(LOG_TAG, "start_config_wifi");
                super.startActivator();
                break;
            }
            // Reports the error but does not call onFinish, moving on to the next device instead.
            case 22: {
                L.d(LOG_TAG, "disconnect error or config wifi error");
                if (listener != null) {
                    Result result = (Result) msg.obj;
                    listener.onError(currentDevice != null ? currentDevice.getMacAdress() : "", result.getErrorCode(), result.getError());
                }
                tryNextDevice();
                return true;
            }
            // The activator is stopped first, so timers and helpers are torn down before the
            // activation is reported to the cloud and the listener.
            case 50: {
                stopActivator();
                Result result = (Result) msg.obj;
                DeviceBean deviceBean = (DeviceBean) result.getObj();
                ActivatorTokenService tokenService = new ActivatorTokenService();
                tokenService.reportActivated(deviceBean.getDevId());
                if (listener != null) {
                    listener.onSuccess(currentDevice != null ? currentDevice.getMacAdress() : "", deviceBean);
                    listener.onFinish();
                }
                break;
            }
        }
        // Cases ending with break also reach the superclass handler; cases that return true do
        // not.
        return super.handleMessage(msg);
    }

    private void requestTokenAndConfigWifi(final SearchDeviceBean searchDeviceBean) {
        // The node id sent with the token request is the mesh address in hex, and the product id
        // is the raw product bytes read as ASCII.
        String nodeId = ByteUtils.intToHex(searchDeviceBean.getMeshAddress());
        DeviceAuth.AuthKey key = AuthKeyProvider.getKey();
        String productId = ByteUtils.byteToAsciiString(searchDeviceBean.getProductId());
        String verString = searchDeviceBean.getVersion();
        L.d(LOG_TAG, "nodeId: " + nodeId + " md5:" + key.getMd5() + "  productId:  " + productId + "  version:" + verString);
        ActivatorTokenService tokenService = new ActivatorTokenService();
        tokenService.getActivatorToken(homeId, productId, blueMeshBean.getMeshId(), nodeId, key.getUuid(), key.getMd5(), verString, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                L.d(LOG_TAG, "configWifiInfo onSuccess");
                meshConfigurator2.startActivator(searchDeviceBean, token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.d(LOG_TAG, "configWifiInfo onFailure " + errorCode + " " + errorMsg);
                if (listener != null) {
                    // Reports against the first device in the builder's search list, not the
                    // device passed in, or an empty MAC if that list is empty.
                    SearchDeviceBean searchDeviceBean = null;
                    if (!activatorBuilder.getSearchDeviceBeans().isEmpty()) {
                        searchDeviceBean = activatorBuilder.getSearchDeviceBeans().get(0);
                    }
                    listener.onError(searchDeviceBean != null ? searchDeviceBean.getMacAdress() : "", errorCode, errorMsg);
                    listener.onFinish();
                }
            }
        });

    }

    private void configWifi(String token) {

        wifiConfigHelper.startConfig(token);
    }

    private void initConnect(int meshAddress) {
        L.d(LOG_TAG, "initConnect  blueMeshBean: " + blueMeshBean.getCode() + "  meshAddress:" + meshAddress);
        // The shared mesh bean takes the builder's mesh name and password before the connector is
        // created from it.
        blueMeshBean.setCode(activatorBuilder.getMeshName());
        blueMeshBean.setPassword(activatorBuilder.getMeshPassword());
        meshConnector = new MeshConnector(blueMeshBean, meshAddress, mHandler);
    }


    private void restartSearch() {
        // Clears the stopped flag so handleMessage processes connector messages again.
        stopped = false;
        meshConnector.start();
    }


    @Override
    public void stopActivator() {
        super.stopActivator();
        meshConfigurator2.onDestroy();
        wifiConfigHelper.onDestroy();
        if (meshConnector != null) {
            meshConnector.onDestroy();
        }
        // Drops a queued retry so a pending MSG_START_SEARCH cannot restart the connector after
        // stopping.
        mHandler.removeMessages(MSG_START_SEARCH);
    }

    @Override
    public void startActivator() {
        // Only the timeout and SSID validation start here; mesh activation itself starts when
        // message 21 arrives.
        startTimeOutTimer();
        meshConfigurator2.validateWifiSsid();
    }
}
