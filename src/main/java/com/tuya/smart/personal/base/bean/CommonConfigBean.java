/*
 * Holds two strings, privacy and faq, filled through the setters or by a deserializer. Both stay
 * null until set, and nothing here checks their form.
 */
package com.tuya.smart.personal.base.bean;

/**
 * Result of "tuya.m.app.build.common.get": the privacy policy and FAQ addresses.
 */
public class CommonConfigBean {

    private String privacy;
    private String faq;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }
}
