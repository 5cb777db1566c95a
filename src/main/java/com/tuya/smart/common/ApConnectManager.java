/*
 * Polling is one Runnable re-posted on a main-looper Handler. Each run asks
 * ActivatorBusiness.getDevice for the stored gateway id and then either reschedules itself or
 * stops and reports. The running flag is checked before each request and again in the reply, so
 * late replies after stop report nothing. onDestroy also drops the business object; queued runs
 * then return at once until activate makes a new one.
 */
package com.tuya.smart.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.api.config.IConnectListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * AP 配网的最后一步：网关拿到 token 后自己去云端注册。activate 之后每 2 秒问云端这个网关，
 * 有了就报 onDeviceBindSuccess 和 onActiveSuccess；stop 停止查询。回调在主线程上。
 * activeDeviceId 不影响查询：问的总是网关自己的 id。
 */
public class ApConnectManager {

    private final IConnectListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActivatorBusiness business;
    private volatile boolean running;
    private String gwId;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // After onDestroy business is null, so a run still queued ends here.
            if (!running || business == null) {
                return;
            }
            business.getDevice(gwId, new Business.ResultListener<DeviceBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                    // Failures reschedule with no limit; polling ends only on a found device or on
                    // stop.
                    next();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, DeviceBean bizResult, String apiName) {
                    // The reply can arrive after stop; it is then dropped without reporting or
                    // rescheduling.
                    if (!running) {
                        return;
                    }
                    // No device yet means the gateway has not registered; keep asking.
                    if (bizResult == null) {
                        next();
                        return;
                    }
                    // Stopping before the callbacks lets the listener call activate from inside
                    // them without its new poll being cancelled afterwards.
                    stop();
                    if (listener != null) {
                        listener.onDeviceBindSuccess(bizResult);
                        listener.onActiveSuccess(bizResult);
                    }
                }
            });
        }

        private void next() {
            if (running) {
                handler.postDelayed(poll, ConfigExecutor.POLL_INTERVAL_MS);
            }
        }
    };

    public ApConnectManager(Context context, IConnectListener listener) {
        this.listener = listener;
    }

    public void activate(GatewayItem gateway, String activeDeviceId) {
        // Clears any poll queued by an earlier activate before the gateway id is replaced.
        stop();
        gwId = gateway.getGwId();
        running = true;
        if (business == null) {
            business = new ActivatorBusiness();
        }
        // The first query goes out 2000 ms after activate, not immediately.
        handler.postDelayed(poll, ConfigExecutor.POLL_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    public void onDestroy() {
        stop();
        if (business != null) {
            business.onDestroy();
            business = null;
        }
    }
}
