/*
 * Holds one sub-device entry shown under a home list item and works out its display colors. The
 * three color getters first check that index falls inside the shared Theme palette. They then pick
 * a normal or dimmed color from isEnable, which needs the device online with switchStatus 1 or 0.
 * An index outside the palette yields "#FF000000" for icon, name and status alike. getCopy and
 * updateByBean move the same nine fields, and equality and hashing both go through toString.
 */
package com.tuya.smart.homepage.family.bean;

import android.text.Html;
import android.text.Spanned;

public class HomeItemDeviceUiBean {
    String parentId;
    String id;
    String title;           //name
    String iconFontContent;
    String status;          //room / group
    boolean isOnline;
    /**
     * isEnable also counts 0 as enabled, so an online device with status 0 or 1 gets the normal
     * colors and every other value gets the dimmed ones.
     */
    int switchStatus;       //1 > open ,2 > close  -1 >outline
    /**
     * Picks a slot in the Theme palette; only 0 to 3 map to a palette color, since both arrays
     * hold four entries.
     */
    int index;              //the color change

    private boolean isShowAllInfo = false;

    /**
     * A single Theme instance is shared by every bean; getTheme returns this same object rather
     * than a per-bean theme.
     */
    public static final Theme sTheme = new Theme();

    public HomeItemDeviceUiBean() {

    }

    /**
     * Builds a new bean field by field, so later setter calls on either bean do not affect the
     * other.
     */
    public HomeItemDeviceUiBean getCopy() {
        HomeItemDeviceUiBean bean = new HomeItemDeviceUiBean();
        bean.setParentId(getParentId());
        bean.setId(getId());
        bean.setTitle(getTitle());
        bean.setIconFontContent(getIconFontContent());
        bean.setStatus(getStatus());
        bean.setOnline(isOnline());
        bean.setIndex(getIndex());
        bean.setSwitchStatus(getSwitchStatus());
        bean.setShowAllInfo(isShowAllInfo());
        return bean;
    }

    /**
     * Overwrites this bean in place, so references held elsewhere (for example inside a parent
     * item's list) see the new values; bean must be non-null.
     */
    public void updateByBean(HomeItemDeviceUiBean bean) {
        setParentId(bean.getParentId());
        setId(bean.getId());
        setTitle(bean.getTitle());
        setIconFontContent(bean.getIconFontContent());
        setStatus(bean.getStatus());
        setOnline(bean.isOnline());
        setIndex(bean.getIndex());
        setSwitchStatus(bean.getSwitchStatus());
        setShowAllInfo(bean.isShowAllInfo());
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    /**
     * Parses iconFontContent as HTML, so entity references stored in it come back as the
     * characters they stand for.
     */
    public Spanned getIconFontContentCode() {
        return Html.fromHtml(getIconFontContent());
    }

    public Theme getTheme() {
        return sTheme;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public boolean isShowAllInfo() {
        return isShowAllInfo;
    }

    public void setShowAllInfo(boolean showAllInfo) {
        isShowAllInfo = showAllInfo;
    }

    public boolean isEnable() {
        return isOnline() && (getSwitchStatus() == 1 || getSwitchStatus() == 0);
    }

    /**
     * Example: index 2 while enabled returns ICON_WHITE_COLOR[2] "#ffFFAE89", while disabled
     * returns ICON_UNABLE_COLOR[2] "#4cFFAE89"; index 4 or -1 returns "#FF000000".
     */
    public String getIconColor() {
        String iconColor;
        if (getIndex() >= 0 && getIndex() < sTheme.getIconColorCount()) {
            if (isEnable()) {
                iconColor = sTheme.getIconColor(getIndex());
            } else {
                iconColor = sTheme.getIconUnableColor(getIndex());
            }
        } else {
            iconColor = "#FF000000";
        }
        return iconColor;
    }

    /**
     * The index range check only gates the fallback; inside the range the result depends on
     * isEnable alone, not on which slot index names.
     */
    public String getNameColor() {
        String nameColor;
        if (getIndex() >= 0 && getIndex() < sTheme.getIconColorCount()) {
            if (isEnable()) {
                nameColor = sTheme.mTitleNormalColor;
            } else {
                nameColor = sTheme.mTitleUnableColor;
            }
        } else {
            nameColor = "#FF000000";
        }
        return nameColor;
    }

    /**
     * Same pattern as getNameColor, choosing between the two status colors held by the shared
     * Theme.
     */
    public String getStatusColor() {
        String statusColor;
        if (getIndex() >= 0 && getIndex() < sTheme.getIconColorCount()) {
            if (isEnable()) {
                statusColor = sTheme.mStatusNormalColor;
            } else {
                statusColor = sTheme.mStatusUnableColor;
            }
        } else {
            statusColor = "#FF000000";
        }
        return statusColor;
    }

    /**
     * The text includes the computed icon color but leaves out isShowAllInfo, and equals and
     * hashCode are built on this string.
     */
    @Override
    public String toString() {
        return "HomeItemDeviceUiBean{" +
                "parentId='" + parentId + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", iconFontContent='" + iconFontContent + '\'' +
                ", status='" + status + '\'' +
                ", isOnline=" + isOnline +
                ", switchStatus=" + switchStatus +
                ", index=" + index +
                ", iconColor=" + getIconColor() +
                '}';
    }


    /**
     * Two objects are equal when their toString output matches, so beans that differ only in
     * isShowAllInfo compare equal; hashCode uses the same string, keeping the two consistent.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) return false;
        return toString().equals(object.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }


    /**
     * Palette and text colors; the outer class reads its private members directly, which Java
     * allows for nested classes.
     */
    public static class Theme {
        /**
         * The two arrays are parallel: the same position gives the normal and dimmed icon color of
         * one slot, and getIconColorCount uses the first array's length as the bound for both.
         */
        static final String[] ICON_WHITE_COLOR = {"#ff60CEFF", "#ff44DB5E", "#ffFFAE89", "#ffFFD666"};
        static final String[] ICON_UNABLE_COLOR = {"#4c60CEFF", "#4c44DB5E", "#4cFFAE89", "#4cFFD666"};

        //standard color
        private String mTitleNormalColor = "#4A4B4B";
        private String mStatusNormalColor = "#8A8E91";
        private String mTitleUnableColor = "#8A8E91";
        private String mStatusUnableColor = "#8A8E91";

        private String getIconColor(int index) {
            return ICON_WHITE_COLOR[index];
        }

        private String getIconUnableColor(int index) {
            return ICON_UNABLE_COLOR[index];
        }

        private int getIconColorCount() {
            return ICON_WHITE_COLOR.length;
        }
    }
}
