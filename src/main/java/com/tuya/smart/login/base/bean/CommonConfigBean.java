package com.tuya.smart.login.base.bean;

/**
 * Links of the app's common config for a country: the privacy policy and the FAQ page.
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
