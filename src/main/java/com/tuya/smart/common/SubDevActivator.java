/*
 * Runs the pairing as a poll loop on a main-looper Handler. The poll and timeout runnables share
 * the running flag, the known id set and the baseline flag. start must come first, because it
 * creates the DeviceRequest that poll uses. stop can end a run and start can begin a new one,
 * while onDestroy also releases the request. known is never cleared, so an id seen in any earlier
 * run is not reported again.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 网关下子设备配网：记下网关现有的子设备，再让云端叫网关在超时内允许子设备加入，之后每 2 秒取一次子设备列表，新出现的子设备各报一次
 * onActiveSuccess，也告诉网关的子设备监听者；到超时（秒）报 onError(BaseConfig.ERROR_TIMEOUT)。回调在主线程上。
 */
public class SubDevActivator implements ITuyaActivator {

    /**
     * Supplies the gateway id, the timeout in seconds and the listener. They are read at each use,
     * so a listener set later is still called.
     */
    private final TuyaGwSubDevActivatorBuilder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set.add returning true is what marks an id as new.
     */
    private final Set<String> known = new HashSet<>();
    /**
     * Replaced on each start and released by onDestroy; poll reads it, so it must be set before
     * the first poll runs.
     */
    private DeviceRequest request;
    /**
     * False until a run's first successful list read; while false, ids are recorded but not
     * reported.
     */
    private boolean baseline;
    /**
     * volatile, so a stop from any thread is seen by the poll, the response handler and the
     * timeout.
     */
    private volatile boolean running;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // A timeout that fires after stop reports nothing.
            if (running) {
                stop();
                ITuyaSmartActivatorListener l = builder.getListener();
                if (l != null) {
                    l.onError(BaseConfig.ERROR_TIMEOUT, "sub device config timeout");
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
            // Both outcomes schedule the next poll, so a failed read only delays detection.
            request.getSubDevList(builder.getDevId(), new Business.ResultListener<ArrayList<DeviceBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    next();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceBean> bizResult, String apiName) {
                    // A result arriving after stop is dropped. A null list leaves baseline unset,
                    // so the next good read becomes the baseline.
                    if (running && bizResult != null) {
                        for (DeviceBean bean : bizResult) {
                            // known.add runs before the baseline check. For example, if the
                            // gateway holds A, the first read stores A silently, and a later read
                            // of A and B reports only B.
                            if (bean != null && known.add(bean.getDevId()) && baseline) {
                                ITuyaSmartActivatorListener l = builder.getListener();
                                if (l != null) {
                                    l.onActiveSuccess(bean);
                                }
                                // Dispatched for every new id, even when no listener is set.
                                MqttListenerRegistry.getInstance().dispatch(new DeviceEventModel(bean.getDevId(),
                                        DeviceEventModel.TYPE_SUB_DEV_ADDED, builder.getDevId()));
                            }
                        }
                        if (!baseline) { // the gateway opens only once its present sub-devices are known
                            // Sent once per run with the builder's timeout in seconds. A failure
                            // is only logged, so polling goes on even if the gateway never opens.
                            new JoinBusiness().openJoin(builder.getDevId(), builder.getTimeOut());
                        }
                        baseline = true;
                    }
                    next();
                }
            });
        }

        private void next() {
            if (running) {
                // Reschedules only while running, so after stop no further poll is posted.
                handler.postDelayed(poll, ConfigExecutor.POLL_INTERVAL_MS);
            }
        }
    };

    /** Asks the cloud to have the gateway let sub-devices join for the given seconds. */
    private static class JoinBusiness extends Business {
        void openJoin(String gwId, long seconds) {
            ApiParams params = new ApiParams("tuya.m.device.sub.join.open", "1.0");
            params.putPostData("gwId", gwId);
            params.putPostData("timeout", seconds);
            // Success is ignored and nothing reaches the activator's listener.
            asyncRequestBoolean(params, new ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.e("SubDevActivator", "gateway not opened: " + bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                }
            });
        }
    }

    public SubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        // A second start while running does nothing, so the poll loop and the timeout are never
        // doubled.
        if (running) {
            return;
        }
        running = true;
        baseline = false;
        // A request left over from a run ended by stop is released before a new one replaces it.
        if (request != null) {
            request.onDestroy();
        }
        request = new DeviceRequest();
        // The first poll is posted rather than run inline, so start returns before any request is
        // made.
        handler.post(poll);
        // A timeout of 0 or less means polling runs until stop. For example, 60 posts the timeout
        // 60000 ms later.
        if (builder.getTimeOut() > 0) {
            handler.postDelayed(timeout, builder.getTimeOut() * 1000);
        }
    }

    @Override
    public void stop() {
        // Clearing running first makes any in-flight response drop its result, and removing the
        // runnables cancels the pending poll and the timeout. stop itself reports nothing to the
        // listener.
        running = false;
        handler.removeCallbacks(poll);
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onDestroy() {
        stop();
        // After this, start can still run again, because it creates a new request.
        if (request != null) {
            request.onDestroy();
            request = null;
        }
    }
}
