package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The account input page (CountryInputPresenter): 12 the account was accepted, 13 it was not.
 */
public interface IAccountInputView {

    void setCountryInfo(String countryName, String countryNum, String flagUrl, boolean isInit);

    void gotoVertifyCodeActivity();

    void modelResult(int what, Result result);
}
