package com.syteno.stencil.bean;

/**
 * A menu entry as built by MenuUtils2 (or sent by the cloud): what to show and where a click
 * goes (target: an app route "syteNo://..." or a web address).
 */
public class IMenuBean {

    private String title;
    private String subTitle;
    private String icon;
    private int iconResId;
    private String target;
    /** Name of the click, e.g. "setting", "scan". */
    private String click;
    private String tag;
    /** "1" when a web target needs the user's token. */
    private String needToken;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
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
}
