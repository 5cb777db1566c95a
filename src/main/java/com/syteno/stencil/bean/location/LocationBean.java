package com.syteno.stencil.bean.location;

/**
 * 一次定位的结果
 */
public class LocationBean {

    private String countryCode;
    private String countryName;
    private String phoneCode;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
