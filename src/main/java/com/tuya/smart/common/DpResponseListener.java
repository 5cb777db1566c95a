/*
 * Receives an HDpResponse, or a gateway id with its dpss string, from ResponseParser.parse.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardwareprotocol.bean.HDpResponse;

public interface DpResponseListener {
    void onDpResponse(HDpResponse hDpResponse);
    void onDpUpdate(String gwId,String dpss);
}
