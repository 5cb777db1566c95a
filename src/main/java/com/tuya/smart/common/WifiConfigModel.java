/*
 * Wraps one Wi-Fi provisioning run for a mesh device, reading the SSID and password from the
 * activator builder once at construction. validateWifiSsid checks the SSID, startActivator builds
 * and starts an activator for a found device using a token, and onDestroy cancels it. Every
 * outcome is reported through BaseModel's resultSuccess and resultError with the event codes
 * below.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaSdk;

public class WifiConfigModel extends BaseModel {

    private BlueMeshActivator2 activator;
    /**
     * Event codes sent with each reported result, separating SSID checks from configuration
     * outcomes.
     */
    public static final int EVENT_CONFIG_SUCCESS = 19;
    public static final int EVENT_SSID_ERROR = 20;
    public static final int EVENT_SSID_OK = 21;
    public static final int EVENT_CONFIG_ERROR = 22;

    private static final String TAG = "ConfigWifiInfo";

    private final String wifiSsid;
    private final String wifiPassword;

    public WifiConfigModel(TuyaBlueMeshActivatorBuilder activatorBuilder, SafeHandler handler) {
        super(TuyaSdk.getApplication(), handler);
        wifiSsid = activatorBuilder.getWifiSsid();
        wifiPassword = activatorBuilder.getWifiPassword();
    }

    public void validateWifiSsid() {
        // TextUtils.isEmpty treats both null and "" as missing, so either one yields
        // EVENT_SSID_ERROR with code "13007".
        if (TextUtils.isEmpty(wifiSsid)) {
            resultError(EVENT_SSID_ERROR, "13007", "ssid == null");
        } else {
            resultSuccess(EVENT_SSID_OK, null);
        }
    }

    public void startActivator(SearchDeviceBean searchDeviceBean, String token) {
        L.d(TAG, String.valueOf(searchDeviceBean.getVendorId()));
        // Each call replaces the stored activator. Success reports the token as the result data,
        // and failure forwards the activator's code and message unchanged.
        activator = new MeshActivatorRequestBuilder()
                .setVendorId(searchDeviceBean.getVendorId())
                .setMeshAddress(searchDeviceBean.getMeshAddress())
                .setMacAddress(searchDeviceBean.getMacAdress())
                .setSsid(wifiSsid)
                .setPassword(wifiPassword)
                .setToken(token)
                .setSessionKey(searchDeviceBean.getSessionKey())
                .setCommandAction(
                        new MeshWifiActivator.ActivatorCallback() {
                            @Override
                            public void onSuccess() {
                                resultSuccess(EVENT_CONFIG_SUCCESS, token);
                            }

                            @Override
                            public void onError(String code, String error) {
                                resultError(EVENT_CONFIG_ERROR, code, error);
                            }
                        }).build();
        activator.start();
    }

    @Override
    public void onDestroy() {
        // Null when startActivator was never called.
        if (activator != null) {
            activator.cancel();
        }
    }
}
