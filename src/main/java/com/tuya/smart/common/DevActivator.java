/*
 * Drives wired-gateway pairing on the main thread, with every step sharing the running flag. start
 * launches EzGatewayConfig, arms an optional timeout and starts a repeating cloud poll. Each
 * gateway id that the LAN config reports is moved to the main handler, announced once as a
 * device_find step and bound with the token. The poll asks the cloud every POLL_INTERVAL_MS for
 * devices activated under the token and stops on the first non-empty answer. stop clears both
 * runnables so nothing fires afterwards; onDestroy also releases the config and business objects.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 有线网关配网：EzGatewayConfig 在局域网里激活没激活的网关，网关上线后把配网 token 发给它
 * （onStep "device_find"），再每 2 秒问云端这个 token 下激活的设备，第一个报 onActiveSuccess。
 * 超时报 onError(BaseConfig.ERROR_TIMEOUT)。回调在主线程上。
 */
public class DevActivator implements ITuyaActivator {

    public static final String STEP_DEVICE_FIND = "device_find";

    private final TuyaGwActivatorBuilder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gateway ids already announced; a repeated report of the same id is ignored, so onStep and
     * binding happen once per gateway.
     */
    private final Set<String> found = new HashSet<>();
    private EzGatewayConfig gatewayConfig;
    private ActivatorBusiness business;
    /**
     * Checked by every runnable and callback; volatile so that a read on another thread sees the
     * value set by stop().
     */
    private volatile boolean running;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Covers a timeout that races with success: once stop has run, no error is reported.
            if (running) {
                stop();
                ITuyaSmartActivatorListener l = builder.getListener();
                if (l != null) {
                    l.onError(BaseConfig.ERROR_TIMEOUT, "gateway config timeout");
                }
            }
        }
    };

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            business.getActivatedDevices(builder.getToken(), new Business.ResultListener<ArrayList<DeviceBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    // A failed query is not fatal; polling goes on until success, timeout or stop.
                    next();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    // Checked again because stop or the timeout may have run while the request was
                    // in flight; only the first returned device is reported.
                    if (running && bizResult != null && !bizResult.isEmpty()) {
                        stop();
                        ITuyaSmartActivatorListener l = builder.getListener();
                        if (l != null) {
                            l.onActiveSuccess(bizResult.get(0));
                        }
                        return;
                    }
                    next();
                }
            });
        }

        private void next() {
            if (running) {
                // Reschedules itself instead of using a fixed-rate timer, so the next query starts
                // one interval after the previous answer and queries never overlap.
                handler.postDelayed(poll, ConfigExecutor.POLL_INTERVAL_MS);
            }
        }
    };

    public DevActivator(TuyaGwActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        // A second start while running does nothing, so the listener and runnables are never
        // doubled.
        if (running) {
            return;
        }
        running = true;
        business = new ActivatorBusiness();
        gatewayConfig = new EzGatewayConfig(builder.getContext(), builder.getToken());
        gatewayConfig.setListener(new EzConfigPresenter.GwIdListener() {
            @Override
            public void onGwId(final String id) {
                // Moves the gateway id to the main thread, so found is only changed there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onGatewayOnline(id);
                    }
                });
            }
        });
        gatewayConfig.startConfig();
        if (builder.getTimeOut() > 0) {
            // getTimeOut is in seconds, so a value of 100 gives a 100000 ms delay; zero or a
            // negative value means no timeout.
            handler.postDelayed(timeout, builder.getTimeOut() * 1000);
        }
        handler.postDelayed(poll, ConfigExecutor.POLL_INTERVAL_MS);
    }

    private void onGatewayOnline(String gwId) {
        // found.add returns false for a duplicate id, which also ends the step here.
        if (!running || TextUtils.isEmpty(gwId) || !found.add(gwId)) {
            return;
        }
        ITuyaSmartActivatorListener l = builder.getListener();
        if (l != null) {
            l.onStep(STEP_DEVICE_FIND, gwId);
        }
        // Sends the pairing token to the gateway that just came online; no callback is passed, so
        // the bind outcome is seen only through the cloud poll.
        HardwareConfigManager.bindByToken(gwId, builder.getToken(), null);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
        handler.removeCallbacks(timeout);
        if (gatewayConfig != null) {
            gatewayConfig.stopConfig();
        }
    }

    @Override
    public void onDestroy() {
        // stop runs first so that pending runnables cannot touch the objects released below.
        stop();
        if (gatewayConfig != null) {
            gatewayConfig.onDestroy();
            gatewayConfig = null;
        }
        if (business != null) {
            business.onDestroy();
            business = null;
        }
    }
}
