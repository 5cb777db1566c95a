/*
 * Wraps a gw upgrade record and answers upgrade questions from it, treating a missing gw as no
 * upgrade.
 */
package com.tuya.smart.ble.bean;

public class BLEUpgradeInfoBean {

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    BLEUpgradeBean gw;

    public boolean isNeedUpgrade(){
        boolean needUpgrade = false;
        if (getGw() != null){
            needUpgrade = getGw().getUpgradeStatus() == 1;
        }
        return needUpgrade;
    }

    public int getUpgradeType(){
        if (getGw() != null){
            return getGw().getUpgradeType();
        }
        // A null gw yields -1 instead of throwing.
        return -1;
    }
}
