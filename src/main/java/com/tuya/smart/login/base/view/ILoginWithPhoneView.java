/*
 * The SMS-code login and phone-bind page as its presenters drive it: they read the phone and code,
 * run the resend countdown and loading states, and report each result by request type.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The SMS code login and phone bind page (PhoneLoginPresenter, BindPhonePresenter).
 */
public interface ILoginWithPhoneView {

    void modelResult(int what, Result result);

    void setCountdown(int time);

    void enableGetValidateCode();

    void disableGetValidateCode();

    String getPhone();

    String getValidateCode();

    void checkValidateCode();

    void showToast(String msg);

    void showToast(int resId);

    void setCountry(String country, String iso, boolean isCurrentPlace);

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void finishActivity();
}
