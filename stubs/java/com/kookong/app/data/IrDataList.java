/*
 * Stand-in for the Kookong IR remote SDK (com.hzy.tvmao / com.kookong.*), which no registry serves:
 * only the members the panel's Kookong modules call.
 */
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class IrDataList {
    private List<IrData> irDataList = new ArrayList<>();

    public List<IrData> getIrDataList() {
        return irDataList;
    }
}
