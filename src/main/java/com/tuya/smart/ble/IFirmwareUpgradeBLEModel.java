package com.tuya.smart.ble;

import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;

public interface IFirmwareUpgradeBLEModel {

    void a(String operatorId, String uid);

    void a(BLEUpgradeInfoBean info);

}
