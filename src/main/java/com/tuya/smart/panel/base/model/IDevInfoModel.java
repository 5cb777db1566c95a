/*
 * Loads device information; a call to onDestroy ends the work when the page closes.
 */
package com.tuya.smart.panel.base.model;

/**
 * Loads a device's information rows and posts them to the presenter's handler.
 */
public interface IDevInfoModel {

    void getDevInfo(String devId);

    void onDestroy();
}
