/*
 * Bean for the logged-in account: ids, session and ecode, profile fields, temperature unit, time
 * zone id and region Domain, all reached through plain getters and setters. clone makes a shallow
 * copy. Strings are immutable, so sharing them is harmless, but the Domain object is shared, so a
 * change made to it through one copy shows in the other.
 */
package com.tuya.smart.android.user.bean;

/**
 * The logged-in account; uid and sid (the session) together mean logged in.
 */
public class User implements Cloneable {
    private String uid;
    private String sid;
    private String ecode;
    private String username;
    private String nickName;
    private String mobile;
    private String email;
    private String phoneCode;
    private String headPic;
    /**
     * An int that stays 0 until set; no range is checked here.
     */
    private int tempUnit;
    private String timezoneId;
    /**
     * Null until set, so callers reading the region or MQTT address must check for null first.
     */
    private Domain domain;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen since the class implements Cloneable; the AssertionError keeps the
            // exception as its cause.
            throw new AssertionError(e);
        }
    }
}
