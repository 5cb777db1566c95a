/*
 * Process-wide singleton that sends one asynchronous OkHttp GET to a device-supplied address and
 * only logs the status code or the failure. start and stop are synchronized on the instance and
 * share the single pending call, so each new start first cancels the previous request.
 */
package com.tuya.smart.common;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设备配置：请求设备给出的配置地址一次（例如设备热点上的配置页），stop 取消还没完成的请求。
 * 树里没有说明这个地址返回什么，结果只记日志。
 */
public class DeviceConfigImpl implements DeviceConfigurator {
    private static final String TAG = "TuyaDeviceConfig";

    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile DeviceConfigImpl instance;

    private final OkHttpClient client = new OkHttpClient();
    private Call call;

    private DeviceConfigImpl() {
    }

    public static DeviceConfigImpl getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigImpl.class) {
                if (instance == null) {
                    instance = new DeviceConfigImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void start(Context context, String url) {
        // Cancelling first keeps at most one request in flight.
        stop();
        call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                L.e(TAG, "device config failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call c, Response response) {
                L.d(TAG, "device config answered " + response.code());
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
    }

    @Override
    public synchronized void stop() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
