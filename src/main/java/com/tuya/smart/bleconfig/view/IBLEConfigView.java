/*
 * Callbacks a BLE pairing presenter makes on its screen: scan animation, found devices and pairing
 * progress.
 */
package com.tuya.smart.bleconfig.view;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

import java.util.List;

/**
 * The BLE pairing screen as its presenter drives it.
 */
public interface IBLEConfigView {

    /** The scanning animation runs or stops. */
    void operateRadarAni(boolean isScanning);

    /** The devices found so far. */
    void updateList(List<ScanDeviceBean> beanList);

    /** A device is being paired. */
    void loadStart();

    /**
     * Ends the pairing progress that loadStart began.
     */
    void loadFinish();
}
