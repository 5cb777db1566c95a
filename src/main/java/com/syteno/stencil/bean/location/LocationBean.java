package com.syteno.stencil.bean.location;

/**
 * 一次定位的结果
 */
public class LocationBean {

    private String countryCode;
    private String countryName;
    private String phoneCode;
    /** the language the country's names are in */
    private String lang;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getLang() {
        return lang;
    }
}
