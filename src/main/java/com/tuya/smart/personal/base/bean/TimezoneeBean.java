/*
 * Holds one time zone entry as three strings. The offset is text, not a number, so sorting or
 * arithmetic on it needs parsing first.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A time zone of the cloud's list: its id (e.g. "Asia/Shanghai"), the name shown and its offset
 * from UTC (e.g. "+08:00").
 */
public class TimezoneeBean {

    private String id;
    private String name;
    /**
     * Stored as text in sign, hours, colon, minutes form; nothing here checks that form.
     */
    private String offsetTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(String offsetTime) {
        this.offsetTime = offsetTime;
    }
}
