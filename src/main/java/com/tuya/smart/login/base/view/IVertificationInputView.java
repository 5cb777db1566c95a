/*
 * The verification code page as its presenter uses it: it supplies the account, country code and
 * typed code, shows the resend countdown and gets results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The verification code page (VerificationCodePresenter).
 */
public interface IVertificationInputView {

    String getUserName();

    String getCountryCode();

    String getValidateCode();

    void setCountdown(int time);

    void enableGetValidateCode();

    void disableGetValidateCode();

    void checkValidateCode();

    void modelResult(int what, Result result);
}
