/*
 * Keeps the latest value of each dp a device reported, one entry per dp id, in a list the caller
 * can read directly.
 */
package com.tuya.smart.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The dps a device last reported, by id, each kept at its latest value.
 */
public class BLEDpResponseBean {

    private final List<BLEDpBean> dpList = new ArrayList<>();

    public List<BLEDpBean> getDpList() {
        return dpList;
    }

    /**
     * A reported dp replaces the old entry with its id and moves to the end. For example, [1, 2,
     * 3] updated with [2] becomes [1, 3, 2]. If one report holds the same id twice, the later
     * entry wins.
     */
    public void update(List<BLEDpBean> reported) {
        for (BLEDpBean dp : reported) {
            for (int i = 0; i < dpList.size(); i++) {
                if (dpList.get(i).getId() == dp.getId()) {
                    dpList.remove(i);
                    break;
                }
            }
            dpList.add(dp);
        }
    }
}
