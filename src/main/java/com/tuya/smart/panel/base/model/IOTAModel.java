package com.tuya.smart.panel.base.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * A device's firmware upgrade: the check, the start and the upgrades under way.
 */
public interface IOTAModel {

    void checkOta();

    void checkOtaIfOnline();

    void startUpgrade();

    List<UpgradeInfoBean> getActiveUpgrades();

    void onDestroy();
}
