/*
 * Only timezoneId is mapped, so a parser filling by field name has no place for other fields of
 * the reply.
 */
package com.syteno.stencil.bean;

/**
 * The signed-in user's extra information from the cloud (StencilHomeBusiness.userInfoUpdate).
 */
public class UserExBean {

    private String timezoneId;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
