package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The register page (RegisterPresenter): 12 the code was sent, 13 it was not. In onServiceResult
 * type 2 is the service agreement and 1 the privacy policy.
 */
public interface IRegisterView {

    void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isInit);

    String getCountryCode();

    void onServiceResult(boolean success, String error, String url, int type);

    void modelResult(int what, Result result);
}
