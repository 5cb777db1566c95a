/*
 * Bean with a single success flag, false until it is set.
 */
package com.tuya.smart.android.network.bean;

/**
 * 只带成功标志的结果
 */
public class ResultBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
