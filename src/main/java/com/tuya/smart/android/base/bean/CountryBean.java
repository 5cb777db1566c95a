/*
 * Holds one country or region as a phone code with Chinese and English names.
 */
package com.tuya.smart.android.base.bean;

/**
 * 国家/地区：电话区号和中英文名称
 */
public class CountryBean {

    private String code;

    private String chinese;

    private String english;

    /**
     * Leaves all three fields null; there are no setters, so only the three-argument constructor
     * fills them.
     */
    public CountryBean() {
    }

    public CountryBean(String code, String chinese, String english) {
        this.code = code;
        this.chinese = chinese;
        this.english = english;
    }

    public String getCode() {
        return code;
    }

    public String getChinese() {
        return chinese;
    }

    public String getEnglish() {
        return english;
    }
}
