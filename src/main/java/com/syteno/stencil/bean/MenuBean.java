/*
 * A display-side row that uses the same switchMode coding as IMenuBean. It holds its own values
 * for icon, title, tag and switch state, so setting those on the data bean afterwards does not
 * change this row. subTitle is a CharSequence, unlike IMenuBean's String, so it can carry styled
 * text. uri is the route to open, eventName the statistics event and needShowRedDot the badge
 * flag. Divider rows have divider set to true.
 */
package com.syteno.stencil.bean;

/**
 * A menu row as shown: built from an IMenuBean (kept in data), with the route to open, the
 * statistics event and the red dot.
 */
public class MenuBean {

    private String icon;
    private int iconResId;
    private String title;
    private CharSequence subTitle;
    private String uri;
    private String eventName;
    private boolean needShowRedDot;
    private String tag;
    /**
     * The source entry, whose target, needToken and click have no counterpart fields here.
     */
    private IMenuBean data;
    /** A divider row, which is not clickable. */
    private boolean divider;
    /** 0: no switch, 1: a switch that is on, 2: a switch that is off. */
    private int switchMode;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isNeedShowRedDot() {
        return needShowRedDot;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        this.needShowRedDot = needShowRedDot;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }
}
