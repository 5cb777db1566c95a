/*
 * After startConfig receives a token, asks ActivatorBusiness every 2 seconds, on the main looper,
 * which devices have registered with it. The first non-empty answer stops polling, joins that
 * device to the mesh home and reports 50 with the device. A network error schedules another try,
 * and any other error stops polling and reports 51 with the error code and message. business
 * doubles as the running flag, because stop sets it to null and every step checks it first.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * 网关拿到 Wi-Fi 和配网 token 之后：每 2 秒问一次云端这个 token 下注册上来的设备，有了就让它进 mesh 所在家庭的数据并报 50（DeviceBean）；
 * 云端不认这个 token 报 51，网络错误时接着问
 */
public class WifiConfigHelper extends BaseModel {
    private static final String TAG = "WifiConfigHelper";

    public static final int configSuccess = 50;
    public static final int configFailure = 51;

    /**
     * The first request also waits this long after startConfig.
     */
    private static final long POLL_INTERVAL_MS = 2000;

    /**
     * Bound to the main looper, so every poll is started on the main thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    private ActivatorBusiness business;
    private String token;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // A poll that runs after stop finds business null and sends nothing.
            if (business == null) {
                return;
            }
            business.getActivatedDevices(token, new Business.ResultListener<ArrayList<DeviceBean>>() {
                @Override
                public void onFailure(BusinessResponse response, ArrayList<DeviceBean> result, String apiName) {
                    // A response that arrives after stop is dropped without scheduling another
                    // poll.
                    if (business == null) {
                        return;
                    }
                    // Network errors keep polling with no retry limit; only stop or onDestroy ends
                    // it.
                    if (Business.ERROR_NETWORK.equals(response.getErrorCode())) {
                        pollHandler.postDelayed(poll, POLL_INTERVAL_MS);
                    } else {
                        stop();
                        resultError(configFailure, response.getErrorCode(), response.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<DeviceBean> result, String apiName) {
                    if (business == null) {
                        return;
                    }
                    if (result != null && !result.isEmpty()) {
                        // Only the first returned device is used; any others in the list are
                        // ignored.
                        L.d(TAG, "device " + result.get(0).getDevId() + " registered with the token");
                        stop();
                        BlueMeshManager.joinMeshHome(result.get(0));
                        resultSuccess(configSuccess, result.get(0));
                    } else {
                        pollHandler.postDelayed(poll, POLL_INTERVAL_MS);
                    }
                }
            });
        }
    };

    public WifiConfigHelper(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void startConfig(String token) {
        // Stops any earlier poll and business first, so a second startConfig never leaves two poll
        // chains running.
        stop();
        this.token = token;
        business = new ActivatorBusiness();
        pollHandler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    private void stop() {
        // Removes a pending poll; business is then destroyed and nulled so responses already in
        // flight are ignored.
        pollHandler.removeCallbacks(poll);
        if (business != null) {
            business.onDestroy();
            business = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
    }
}
