/*
 * Carries one count to IPushOperatorView.showTimesCountData; it stays 0 until setCount runs.
 */
package com.tuya.smart.scene.house.bean;

/**
 * 账号剩余的短信 / 电话通知次数（场景的通知动作用）
 */
public class MobileTimesCountBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
