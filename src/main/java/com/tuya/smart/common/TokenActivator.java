/*
 * Runs one pairing session on the main looper. start sends the credentials when the mode is EZ or
 * AP, then schedules the poll and the timeout. Both callbacks check running first, and stop clears
 * that flag and removes them. Poll rounds chain, each scheduled only after the previous request
 * has answered, and reported holds the device ids already passed to the listener. onDestroy also
 * releases the ActivatorBusiness.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A Wi-Fi pairing: built from an ActivatorBuilder it first hands the device the Wi-Fi name,
 * password and token (EZ over the air through EzConfigurator, AP over the device's hotspot through
 * ApConfigurator); the device then registers with the cloud under the token. This asks the
 * cloud every 2 s which devices did, and reports each new one (steps "device_find" and
 * "device_bind_success", then onActiveSuccess). With none after the timeout it reports
 * TIMEOUT; several devices may come up in one session ("multi").
 */
public class TokenActivator implements ITuyaActivator {

    public static final String ERROR_TIMEOUT = "TIMEOUT";
    private static final long POLL_INTERVAL_MS = 2000;

    private final String token;
    private final long timeOutMillis;
    private final boolean multi;
    private final ITuyaSmartActivatorListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set.add returns false for an id already reported, so a device listed on every poll is
     * reported only once; the timeout also reads this set to decide on an error.
     */
    private final Set<String> reported = new HashSet<>();
    private ActivatorBusiness business;
    private boolean running;
    private ActivatorModelEnum mode;
    private String ssid;
    private String password;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // A failed request just waits for the next round.
            business.getActivatedDevices(token, new Business.ResultListener<ArrayList<DeviceBean>>() {
                @Override
                public void onFailure(BusinessResponse response, ArrayList<DeviceBean> result, String apiName) {
                    next();
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<DeviceBean> result, String apiName) {
                    // running is checked again because stop can arrive while the request is still
                    // out.
                    if (running && result != null) {
                        for (DeviceBean bean : result) {
                            if (bean == null || TextUtils.isEmpty(bean.getDevId()) || !reported.add(bean.getDevId())) {
                                continue;
                            }
                            // The device is cached into its home before the listener hears of it.
                            TuyaActivatorImpl.cacheActivated(token, bean);
                            if (listener != null) {
                                listener.onStep("device_find", bean.getDevId());
                                listener.onStep("device_bind_success", bean);
                                listener.onActiveSuccess(bean);
                            }
                            // A single-device activator ends at its first new device and returns
                            // without scheduling another round.
                            if (!multi) {
                                stop();
                                return;
                            }
                        }
                    }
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

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            stop();
            // In multi mode the timeout simply ends the session; TIMEOUT is reported only when no
            // device came up at all.
            if (reported.isEmpty() && listener != null) {
                listener.onError(ERROR_TIMEOUT, "no device registered with the pairing token");
            }
        }
    };

    public TokenActivator(String token, long timeOutSeconds, boolean multi, ITuyaSmartActivatorListener listener) {
        this.token = token;
        // Seconds to milliseconds: 60 becomes 60000.
        this.timeOutMillis = timeOutSeconds * 1000;
        this.multi = multi;
        this.listener = listener;
    }

    public TokenActivator(ActivatorBuilder builder, boolean multi) {
        // Unlike the four-argument constructor, this one sets mode. Without a mode, start sends no
        // credentials and only polls.
        this(builder.getToken(), builder.getTimeOut(), multi, builder.getListener());
        this.mode = builder.getActivatorModel();
        this.ssid = builder.getSsid();
        this.password = builder.getPassword();
    }

    @Override
    public void start() {
        // A second start while running is ignored.
        if (running) {
            return;
        }
        L.d("TokenActivator", "waiting for devices of the token");
        running = true;
        business = new ActivatorBusiness();
        if (mode == ActivatorModelEnum.TY_EZ) {
            ConfiguratorFactory.getEzConfigurator().start2(ssid, password, token);
        } else if (mode == ActivatorModelEnum.TY_AP) {
            ConfiguratorFactory.getApConfigurator().start(ssid, password, token);
        }
        handler.postDelayed(poll, POLL_INTERVAL_MS);
        handler.postDelayed(timeout, timeOutMillis);
    }

    @Override
    public void stop() {
        // The configurator is stopped only on the first stop after start, while the callbacks are
        // removed every time.
        if (running && mode == ActivatorModelEnum.TY_EZ) {
            ConfiguratorFactory.getEzConfigurator().stop();
        } else if (running && mode == ActivatorModelEnum.TY_AP) {
            ConfiguratorFactory.getApConfigurator().stop();
        }
        running = false;
        handler.removeCallbacks(poll);
        handler.removeCallbacks(timeout);
    }

    @Override
    public void onDestroy() {
        stop();
        // business is null if start never ran.
        if (business != null) {
            business.onDestroy();
        }
    }
}
