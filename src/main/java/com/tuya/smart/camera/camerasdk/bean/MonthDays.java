/*
 * Holds a list of day strings; the setter stores the given list reference as is.
 */
package com.tuya.smart.camera.camerasdk.bean;

import java.util.List;

public class MonthDays {
    private List<String> DataDays;

    public List<String> getDataDays() {
        return DataDays;
    }

    public void setDataDays(List<String> list) {
        DataDays = list;
    }

}
