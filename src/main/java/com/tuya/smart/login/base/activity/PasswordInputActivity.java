/*
 * Collects a new password and hands the submit to a presenter. The presenter receives this view in
 * its constructor, and submit takes no arguments; the getters below expose the extras and the
 * typed password. Mode, platform, country code, account and code all come from extras set by the
 * opening page, such as RegisterActivity. Only the password is typed here, and modelResult shows
 * any error text.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.PasswordInputPresenter;

/**
 * Sets the password that finishes a registration (mode 0) or a reset (modes 1, 2) of the account
 * and code of the extras; platform 0 is email, 1 phone.
 */
public class PasswordInputActivity extends BaseActivity implements IPasswordInputView {

    /**
     * These are the extra keys shared with the pages that open this one.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PLATFORM = "platform";
    public static final String EXTRA_COUNTRY_CODE = "countryCode";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_CODE = "code";

    private EditText passwordView;
    private TextView errorView;
    private PasswordInputPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password_input);
        setTitle(R.string.login_set_password);
        passwordView = (EditText) findViewById(R.id.login_password_input);
        errorView = (TextView) findViewById(R.id.login_password_error);
        presenter = new PasswordInputPresenter(this, this);
        findViewById(R.id.login_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first, so an old error does not stay beside a new attempt.
                errorView.setText("");
                presenter.submit();
            }
        });
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getCountryCode() {
        return getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
    }

    @Override
    public String getUserName() {
        return getIntent().getStringExtra(EXTRA_ACCOUNT);
    }

    @Override
    public String getVeitificationCode() {
        return getIntent().getStringExtra(EXTRA_CODE);
    }

    @Override
    public String getPassword() {
        // Not trimmed, so spaces typed at either end stay part of the password.
        return passwordView.getText().toString();
    }

    @Override
    public int getMode() {
        // A missing extra gives mode 0, registration, and platform 1, phone.
        return getIntent().getIntExtra(EXTRA_MODE, 0);
    }

    @Override
    public int getPlatform() {
        return getIntent().getIntExtra(EXTRA_PLATFORM, 1);
    }

    @Override
    public void modelResult(int what, Result result) {
        // A null result leaves the error view empty.
        if (result != null) {
            errorView.setText(result.getError());
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
