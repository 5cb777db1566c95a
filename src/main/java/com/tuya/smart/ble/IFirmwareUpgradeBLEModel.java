package com.tuya.smart.ble;

import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;

public interface IFirmwareUpgradeBLEModel {

    void notifyUpgradeVersion(String operatorId, String uid);

    void onUpgradeInfo(BLEUpgradeInfoBean info);

}
