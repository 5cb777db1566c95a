/*
 * Runs AP-mode activation of a device: a UDP searcher started with the token reports a gateway id,
 * and while running that id is sent for binding through the ActiveSender. Bind results come back
 * as messages to the SafeHandler, which is built on the looper of the thread that calls the
 * constructor. handleMessage passes success or an error code to the listener, and on a bind
 * failure it schedules a retry for the same gateway id after 2000 ms. The shared running flag
 * gates both the searcher callback and the retries.
 */
package com.tuya.smart.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.home.sdk.api.config.IApConnectListener;
import com.tuya.smart.home.sdk.api.config.IConfig;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;

import java.util.ArrayList;

public class ApConfigActivator implements Handler.Callback, IConfig {
    public static final String TAG = "ApConfigUDP";
    private static final int RETRY_MSG = 3;
    private ApConfigBuilder builder;
    private ActiveTokenBean tokenBean;
    private ActiveSender activeSender;
    private UdpSearcher udpSearcher;
    private SafeHandler handler;
    private String gwId;
    /**
     * Volatile because it is written by start, cancel and onDestroy and read in the searcher
     * callback and in handleMessage.
     */
    private volatile boolean running = false;
    private IApConnectListener listener;

    public ApConfigActivator(ApConfigBuilder builder) {
        tokenBean = new ActiveTokenBean(builder.getToken());
        this.builder = builder;
        listener = builder.getListener();
        // Messages sent by activeSender are handled by this object's handleMessage on the
        // constructing thread's looper.
        handler = new SafeHandler(Looper.myLooper(), this);
        activeSender = new ActiveSender(TuyaSmartNetWork.getAppContext(), handler);
        udpSearcher = new UdpSearcher(builder);
        udpSearcher.setListener(new EzConfigPresenter.GwIdListener() {
            @Override
            public void onGwId(String gwId) {
                // Ids that arrive before start or after cancel are dropped and not stored, so a
                // retry always resends the last id accepted while running.
                if (running) {
                    ApConfigActivator.this.gwId = gwId;
                    ArrayList<String> gwIds = new ArrayList();
                    gwIds.add(gwId);
                    activeSender.bindDevices(gwIds, tokenBean.getToken());
                }
            }
        });
    }

    @Override
    public void start() {
        running = true;
        // The token bean is handed over before startConfig so the searcher has it from its first
        // step.
        udpSearcher.setTokenBean(tokenBean);
        udpSearcher.startConfig();
    }

    @Override
    public void cancel() {
        // Stops new binds and retries only; the UDP searcher keeps working until onDestroy.
        running = false;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case RETRY_MSG:
                // While running, every failure leads to another bind attempt 2000 ms later, so the
                // loop goes on until cancel or onDestroy.
                if (running) {
                    ArrayList<String> gwIds = new ArrayList();
                    gwIds.add(gwId);
                    activeSender.bindDevices(gwIds, tokenBean.getToken());
                }
                break;
            case 7://网关绑定成功回调
                L.d(TAG, "网关绑定成功...");
                L.logServer("wifi_config_ap", LogDataHelper.build("bind_device", builder.getToken()));
                Result result = (Result) msg.obj;
                ArrayList<String> gwIds = (ArrayList<String>) result.getObj();
                // An empty id list counts as an error; when several ids come back, only the first
                // is reported.
                if (gwIds.size() > 0) {
                    if (listener != null) {
                        listener.onDeviceConnect(gwIds.get(0));
                    }
                } else {
                    if (listener != null) {
                        listener.onActiveError("1003", "");
                    }
                }
                break;
            case 6://网关绑定失败回调
                if (listener != null) {
                    listener.onActiveError("1002", "");
                }
                // The error is reported before each retry, so the listener can get it again on
                // every failed attempt.
                handler.sendEmptyMessageDelayed(RETRY_MSG, 2000);
                break;

        }


        // Returns true for every message, including unknown codes.
        return true;
    }

    @Override
    public void onDestroy() {
        // Cleared first, so a callback or retry that runs during teardown does not start a new
        // bind.
        running = false;
        if (handler != null) {
            handler.destroy();
        }
        activeSender.onDestroy();
        udpSearcher.onDestroy();
    }
}
