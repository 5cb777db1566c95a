/*
 * Plain holder pairing a home bean id with a flag that records whether it has been shown.
 */
package com.tuya.smart.homepage.family.bean;

public class ShowBean {

    private String homeBeanId;//数据用
    private boolean shown;

    public String getHomeBeanId() {
        return homeBeanId;
    }

    public void setHomeBeanId(String homeBeanId) {
        this.homeBeanId = homeBeanId;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
