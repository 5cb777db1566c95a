/*
 * Singleton that keeps the gap between server and device time in seconds and adds it to the device
 * clock on each read. onCreated runs one TimeGetBusiness request. On success the offset is
 * recomputed; on failure the old offset stays; either way the business is then destroyed. Until a
 * sync succeeds the offset is 0, so timestamps equal device time.
 */
package com.tuya.smart.android.network.util;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.common.TimeGetBusiness;

/**
 * 服务端时间：登录后向云端取一次时间，记下与本机时间的差，之后按差值给出当前时间戳（秒）
 */
public class TimeStampManager {
    private static final String TAG = "TimeStampManager";

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    /**
     * 服务端时间减本机时间，单位秒
     */
    private volatile long offsetSeconds;

    private TimeStampManager() {
    }

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /**
     * 当前的服务端时间戳（秒）
     */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000 + offsetSeconds;
    }

    /**
     * 登录完成后调用，向云端校准时间
     */
    public void onCreated() {
        final TimeGetBusiness business = new TimeGetBusiness();
        business.getServerTime(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                L.d(TAG, "sync time failed: " + bizResponse.getErrorMsg());
                // Destroyed here because this business serves only this one request.
                business.onDestroy();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (bizResult != null) {
                    // Example: a server time of 1000 with a device reading of 990 gives an offset
                    // of 10, and later reads add 10.
                    offsetSeconds = bizResult - System.currentTimeMillis() / 1000;
                    L.d(TAG, "server time offset: " + offsetSeconds);
                }
                business.onDestroy();
            }
        });
    }
}
