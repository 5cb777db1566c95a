/*
 * Holds one service entry as it arrives from the cloud, with every field a string. The flags
 * iconShow and group are compared as text, not as numbers or booleans.
 */
package com.tuya.smart.personal.base.bean;

/**
 * One entry of "tuya.m.third.party.info": a third-party service (e.g. a voice assistant).
 */
public class ThirdIntegrationBean {

    private String nameKey;
    private String iconV2;
    private String url;
    /** "0" hides the discount badge. */
    private String iconShow;
    /** "1" for the voice services group. */
    private String group;

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returned as the raw string. Only the exact text "0" is documented as hiding the badge, so
     * null or other values are left for the caller to interpret.
     */
    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    /**
     * Returned as stored. A missing group comes back as null and so never equals "1".
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
