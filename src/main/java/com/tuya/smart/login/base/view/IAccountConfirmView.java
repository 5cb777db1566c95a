package com.tuya.smart.login.base.view;

import android.text.Spanned;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The found / update password page (AccountConfirmPresenter). Mode 0 finds a forgotten password,
 * mode 2 changes the password of the logged-in user; platform 0 is email, 1 is phone.
 */
public interface IAccountConfirmView {

    void setCountdown(int sec);

    void enableGetValidateCode();

    void disableGetValidateCode();

    void modelResult(int what, Result result);

    void checkValidateCode();

    void setValidateTip(Spanned spanned);

    int getMode();

    int getPlatform();

    String getValidateCode();

    String getPassword();
}
