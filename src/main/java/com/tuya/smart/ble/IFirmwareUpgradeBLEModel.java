/*
 * Contract for fetching BLE firmware upgrade info and downloading the firmware it describes.
 */
package com.tuya.smart.ble;

import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;

public interface IFirmwareUpgradeBLEModel {

    void getUpgradeInfo(String operatorId, String uid);

    void downloadFirmware(BLEUpgradeInfoBean info);

}
