package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The password login page (LoginPresenter): 15 login succeeded, 16 login failed.
 */
public interface ILoginView {

    void setCountry(String countryName, String countryCode, String countryFlagUrl, boolean initCountry);

    void initCountryForSocialLogin(String code);

    void modelResult(int requestType, Result result);
}
