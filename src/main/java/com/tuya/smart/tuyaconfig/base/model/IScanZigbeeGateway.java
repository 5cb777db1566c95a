/*
 * Contract for querying running state, closing the activity and showing a toast text.
 */
package com.tuya.smart.tuyaconfig.base.model;

public interface IScanZigbeeGateway {


    boolean getRunningState();

    void finishActivity();

    void showToast(String content);
}
