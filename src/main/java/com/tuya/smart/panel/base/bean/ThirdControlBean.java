/*
 * A plain holder for one third-party link: its label, its address and the attribute value that
 * decides which devices show it.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party control link (a voice assistant, a rule service) offered for devices whose
 * attribute has bit attributeSign set.
 */
public class ThirdControlBean {

    private String name;
    private String url;
    /**
     * Compared against the device's attribute by the filter in IThirdControlPanelMore; 0 until
     * set.
     */
    private int attributeSign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }
}
