/*
 * Plain holder for one service entry prepared for display. Every field is read and written through
 * unchecked accessors, and any string not set stays null.
 */
package com.tuya.smart.personal.base.bean;

/**
 * One integration service entry: its title key, icon, page address, whether it shows the
 * discount badge, and the tag its click is handled by.
 */
public class SingleServiceBean {

    private String tag;
    private String title;
    private String icon;
    private String url;
    /**
     * A primitive boolean, so an entry shows no badge unless setDiscounts(true) is called.
     * ThirdIntegrationBean keeps the same choice as a string instead.
     */
    private boolean discounts;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDiscounts() {
        return discounts;
    }

    public void setDiscounts(boolean discounts) {
        this.discounts = discounts;
    }
}
