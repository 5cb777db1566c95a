/*
 * Serializable bundle of everything the timer setting page needs, filled field by field by the
 * caller. No field is checked, so mode, the ids and the dp list mean only what the sender puts in
 * them.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.io.Serializable;
import java.util.List;

/**
 * What a timer list hands the timer setting page ("GWTIMER"): the timer (mode 0 a new one, 1 one
 * to edit), whose device or group it is (groupId 0 for a device) and the dps it may set.
 */
public class AlarmTimerWrapperBean implements Serializable {

    /**
     * Only 0 and 1 are described, and nothing here rejects any other value.
     */
    private int mode;
    private AlarmTimerBean alarmTimerBean;
    private String gwId;
    private String devId;
    /**
     * A long that defaults to 0, the value that marks a device, so an unset groupId reads as a
     * device timer.
     */
    private long groupId;
    /**
     * Null until set, and the caller's list is kept by reference.
     */
    private List<AlarmDpBean> alarmDpBeanList;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AlarmTimerBean getAlarmTimerBean() {
        return alarmTimerBean;
    }

    public void setAlarmTimerBean(AlarmTimerBean alarmTimerBean) {
        this.alarmTimerBean = alarmTimerBean;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<AlarmDpBean> getAlarmDpBeanList() {
        return alarmDpBeanList;
    }

    public void setAlarmDpBeanList(List<AlarmDpBean> alarmDpBeanList) {
        this.alarmDpBeanList = alarmDpBeanList;
    }
}
