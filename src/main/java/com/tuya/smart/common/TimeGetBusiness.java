/*
 * Asks the server for its current time through the tuya.p.time.get API, version 1.0, without a
 * session, and hands the "time" field of the reply to the listener as a Long.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

public class TimeGetBusiness extends Business {

    private static final String API_TIME_GET = "tuya.p.time.get";

    public TimeGetBusiness() {

    }

    public void getServerTime(final Business.ResultListener<Long> resultListener) {
        TuyaApiParams tuyaApiParams = new TuyaApiParams(API_TIME_GET, "1.0");
        tuyaApiParams.setSessionRequire(false);
        asyncRequest(tuyaApiParams, Long.class, "time", resultListener);

    }
}
