/*
 * Records one outgoing command: its creation timestamp in milliseconds, a primary DP number,
 * optional extra int values, an optional sub-action and command code, and a timeout for that
 * command. isTimeout compares the current wall-clock time with the stored timestamp to decide
 * whether the command has waited longer than its limit. The limit defaults to 5000 ms and can be
 * changed with setTimeoutLimit.
 */
package com.tuya.smart.camera.camerasdk.bean;

import android.util.Log;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * 发送命令的数据结构
 */
public class SendMsgBean implements Serializable {
    private static final int DEFAULT_DEVICE_TIMEOUT = 5000;
    private long datatime;
    private  int DP;
    private CameraNotifyModel.SUB_ACTION action;
    /**
     * Starts as an empty array, so getDPS returns null only if null is passed to the int[]
     * constructor or to setDPS.
     */
    private int[] DPS = new int[0];
    /**
     * Empty by default; only the four-argument constructor and setCommandCode change it.
     */
    private String commandCode = "";
    private  int mTimeoutLimit = DEFAULT_DEVICE_TIMEOUT;

    public SendMsgBean(long datams ,int dp){
        this.datatime = datams;
        this.DP = dp;
    }

    public SendMsgBean(long datams ,int dp,CameraNotifyModel.SUB_ACTION subAction) {
        this.datatime = datams;
        this.DP = dp;
        this.action = subAction;
    }


    public SendMsgBean(long datams ,int dp,CameraNotifyModel.SUB_ACTION subAction, String commandCode) {
        this.datatime = datams;
        this.DP = dp;
        this.commandCode = commandCode;
        this.action = subAction;
    }

    public SendMsgBean(long datams, int dp, int[] values) {
        this.datatime = datams;
        DPS = values;
        DP = dp;
    }


    public int getDP() {
        return DP;
    }

    public void setDP(int DP) {
        this.DP = DP;
    }

    /**
     * 设置 timeout 时间 default 5 * 1000
     * @param timeout
     */
    public void setTimeoutLimit(int timeout){
        mTimeoutLimit = timeout;
    }

    /**
     * Returns true only when strictly more than the limit has elapsed. For example, with datatime
     * 1000 and limit 5000, the result is false at 6000 and true at 6001. A datatime in the future
     * makes the difference negative, so the result is false.
     */
    public boolean isTimeout() {
        boolean result = false;
        long temp = new Date().getTime();
        if (temp - datatime > mTimeoutLimit) {
            Log.e("huohuo", "isTimeout:" + DP + " true");
            result = true;
        }else{
            Log.e("huohuo", "isTimeout:" + DP + " false");
        }
        return result;
    }

    public long getDatatime() {
        return datatime;
    }

    public void setDatatime(long datatime) {
        this.datatime = datatime;
    }

    public int[] getDPS() {
        return DPS;
    }

    public void setDPS(int[] DPS) {
        this.DPS = DPS;
    }

    public CameraNotifyModel.SUB_ACTION getSubAction() {
        return action;
    }

    public void setSubAction(CameraNotifyModel.SUB_ACTION subAction) {
        this.action = subAction;
    }

    public String getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(String commandCode) {
        this.commandCode = commandCode;
    }

    @Override
    public String toString() {
        // The sub-action and command code are not part of this text.
        return "SendMsgBean{" +
                ", datatime=" + datatime +
                ", DP=" + DP +
                ", DPS=" + Arrays.toString(DPS) +
                '}';
    }
}
