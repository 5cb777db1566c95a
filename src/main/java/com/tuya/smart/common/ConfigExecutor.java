/*
 * Polling is one Runnable on a main-looper Handler that re-posts itself after every reply, success
 * or failure, until cancel. The reported set keeps each device id to one report for the life of
 * this executor, and each new device is cached under the token before the listener hears of it.
 * start and cancel are guarded by the running flag. onDestroy also drops the business object.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 一次 Wi-Fi 配网：把 ssid、密码和 token 交给设备（ApConfigBuilder3 走 AP 的 UDP 广播，其它走 EZ），
 * 然后每 2 秒问云端这个 token 下激活了哪些设备，每个新设备报 onDeviceFind 和 onActiveSuccess。
 * 回调在主线程上。cancel 停止发送和查询。
 */
public class ConfigExecutor implements IConfig {

    /**
     * Shared with ApConnectManager, so both loops ask the cloud at the same pace.
     */
    static final long POLL_INTERVAL_MS = 2000;

    private final NetworkConfigBuilder builder;
    /**
     * Fixed at construction from the builder's class, so start and cancel always use the same
     * configurator.
     */
    private final boolean apMode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never cleared, so a cancelled and restarted executor does not report the same device again.
     */
    private final Set<String> reported = new HashSet<>();
    private ActivatorBusiness business;
    private volatile boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running || business == null) {
                return;
            }
            business.getActivatedDevices(builder.getToken(), new Business.ResultListener<ArrayList<DeviceBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    // A failed query just schedules the next one; errors never reach the listener.
                    next();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    IConnectListener l = builder.getConnectListener();
                    if (running && bizResult != null) {
                        for (DeviceBean bean : bizResult) {
                            // reported.add runs only for a non-empty id and marks it even when no
                            // listener is set; example: answers [A,B] then [A,B,C] report A and B
                            // first, then only C.
                            if (bean != null && !TextUtils.isEmpty(bean.getDevId()) && reported.add(bean.getDevId()) && l != null) {
                                // Cached under the token before the listener sees the device.
                                TuyaActivatorImpl.cacheActivated(builder.getToken(), bean);
                                l.onDeviceFind(bean.getDevId());
                                l.onActiveSuccess(bean);
                            }
                        }
                    }
                    // Rescheduled even after finding devices, because more devices can activate
                    // under the same token.
                    next();
                }
            });
        }

        private void next() {
            if (running) {
                handler.postDelayed(poll, POLL_INTERVAL_MS);
            }
        }
    };

    public ConfigExecutor(NetworkConfigBuilder builder) {
        this.builder = builder;
        this.apMode = builder instanceof ApConfigBuilder3;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        IConnectListener l = builder.getConnectListener();
        if (l != null) {
            l.onConfigStart();
        }
        // With an empty ssid, running stays true but nothing is sent and no poll is queued; cancel
        // is still needed to get onConfigEnd.
        if (TextUtils.isEmpty(builder.getSsid())) {
            if (l != null) {
                l.onWifiError("ssid is empty");
            }
            return;
        }
        if (apMode) {
            ConfiguratorFactory.getApConfigurator().start(builder.getSsid(), builder.getPasswd(), builder.getToken());
        } else {
            ConfiguratorFactory.getEzConfigurator().start2(builder.getSsid(), builder.getPasswd(), builder.getToken());
        }
        business = new ActivatorBusiness();
        // The first query goes out 2000 ms after start.
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    @Override
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        // Removes the queued poll; a reply already in flight sees running false, reports nothing
        // and does not reschedule.
        handler.removeCallbacks(poll);
        if (apMode) {
            ConfiguratorFactory.getApConfigurator().stop();
        } else {
            ConfiguratorFactory.getEzConfigurator().stop();
        }
        IConnectListener l = builder.getConnectListener();
        if (l != null) {
            // onConfigEnd is sent only when start had set running, matching the earlier
            // onConfigStart.
            l.onConfigEnd();
        }
    }

    @Override
    public void onDestroy() {
        cancel();
        // After this, a new start builds a fresh ActivatorBusiness, so destroy does not stop later
        // use.
        if (business != null) {
            business.onDestroy();
            business = null;
        }
    }
}
