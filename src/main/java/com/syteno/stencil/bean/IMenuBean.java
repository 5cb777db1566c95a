/*
 * A mutable menu entry, built either by the convenience constructors or through the no-argument
 * constructor and setters. Every constructor except the no-argument one ends in the four-string
 * one, so title, subTitle, target and tag are the only fields they set. icon, iconResId, click,
 * needToken, switchMode and imageMenu keep their defaults until a setter runs. The resource-id
 * constructor resolves its text through the SDK's application object when it runs. So the SDK must
 * be set up by then, and the title is fixed in the language current at that moment.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * A menu entry as built by MenuUtils2 (or sent by the cloud): what to show and where a click
 * goes (target: an app route "syteNo://..." or a web address).
 */
public class IMenuBean {

    private String title;
    /** The picture of a row shown as an image, if any. */
    private String imageMenu;
    private String subTitle;
    private String icon;
    /**
     * A drawable resource id, which stays 0 until setIconResId is called.
     */
    private int iconResId;
    private String target;
    /** Name of the click, e.g. "setting", "scan". */
    private String click;
    private String tag;
    /** "1" when a web target needs the user's token. */
    private String needToken;
    /** 0: no switch, 1: a switch that is on, 2: a switch that is off. */
    private int switchMode;

    /**
     * Leaves every field null or 0, so the entry can be filled field by field through setters.
     */
    public IMenuBean() {
    }

    /**
     * A row of a settings-like page: title (a string resource), the value shown after it, where a
     * tap goes ("" or "0" for nowhere) and the tag that tells the page's presenter which row it is.
     */
    public IMenuBean(int titleResId, String subTitle, String target, String tag) {
        // getString throws Resources.NotFoundException if titleResId is not a string resource, so
        // a wrong id fails at construction.
        this(TuyaSdk.getApplication().getString(titleResId), subTitle, target, tag);
    }

    /**
     * A row with no value shown after its title.
     */
    public IMenuBean(String title, String target, String tag) {
        this(title, null, target, tag);
    }

    /**
     * A row that only shows a value, e.g. a device's IP address.
     */
    public IMenuBean(String title, String subTitle) {
        // target and tag are null here, so the row has no tap destination and no tag.
        this(title, subTitle, null, null);
    }

    public IMenuBean(String title, String subTitle, String target, String tag) {
        this.title = title;
        this.subTitle = subTitle;
        this.target = target;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public String getImageMenu() {
        return imageMenu;
    }

    public void setImageMenu(String imageMenu) {
        this.imageMenu = imageMenu;
    }
}
