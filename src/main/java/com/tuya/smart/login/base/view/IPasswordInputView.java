package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The page that sets the password of a registration or a reset (PasswordInputPresenter). Mode 0
 * registers, 1 and 2 reset; platform 0 is email, 1 is phone.
 */
public interface IPasswordInputView {

    String getCountryCode();

    String getUserName();

    String getVeitificationCode();

    String getPassword();

    int getMode();

    int getPlatform();

    void modelResult(int what, Result result);
}
