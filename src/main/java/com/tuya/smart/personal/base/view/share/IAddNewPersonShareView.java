/*
 * Holds the phone number to share with and its country; both can be set, and the number can be
 * read back.
 */
package com.tuya.smart.personal.base.view.share;

/**
 * The page where the account to share with is typed: a phone number and its country.
 */
public interface IAddNewPersonShareView {

    /** code is the phone country code without its plus sign, e.g. "86". */
    void setCountry(String name, String code);

    void setMobile(String mobile);

    String getMobile();
}
