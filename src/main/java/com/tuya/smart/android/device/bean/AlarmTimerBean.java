package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 设备的一个定时：时间 "HH:mm"，重复的星期（7 位 0/1，周日在前，全 0 只执行一次），
 * 开关状态（1 开 0 关）和到时下发的 dps（JSON）
 */
public class AlarmTimerBean implements Parcelable, Serializable {

    private String timerId;
    private String time;
    private String loops = "0000000";
    private int status = 1;
    private String value;

    public AlarmTimerBean() {
    }

    protected AlarmTimerBean(Parcel in) {
        timerId = in.readString();
        time = in.readString();
        loops = in.readString();
        status = in.readInt();
        value = in.readString();
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            return new AlarmTimerBean(in);
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timerId);
        dest.writeString(time);
        dest.writeString(loops);
        dest.writeInt(status);
        dest.writeString(value);
    }
}
