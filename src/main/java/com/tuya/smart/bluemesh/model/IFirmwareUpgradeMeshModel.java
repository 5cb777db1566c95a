/*
 * Call order: getUpgradeInfo first, then startUpgrade for type 0, or for type 1 downloadFirmware
 * and, after result 1004, startOta with the reported path.
 */
package com.tuya.smart.bluemesh.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * A mesh device's firmware upgrade. Results reach the handler: 1001 the upgrade info (in a
 * Result), 1002 no info, 1003 the firmware's download failed, 1004 downloaded (its path in a
 * Result); the upgrade itself reports to the OTA listener.
 */
public interface IFirmwareUpgradeMeshModel {

    /**
     * Set before an upgrade starts, since its progress reaches only this listener.
     */
    void setOtaListener(IOtaListener listener);

    void getUpgradeInfo();

    /** Upgrades a firmware of type 0, which the cloud sends the device. */
    void startUpgrade();

    /** Downloads a firmware of type 1, which the phone sends the device. */
    void downloadFirmware(BLEUpgradeInfoBean info);

    void cancelDownload();

    /** Sends the downloaded firmware at path to the device over its local link. */
    void startOta(BLEUpgradeInfoBean info, String path);

    void onDestroy();
}
