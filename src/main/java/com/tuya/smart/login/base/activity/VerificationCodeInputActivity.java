/*
 * Reads the account from the obj extra and logs in with a typed code through the presenter. Phone
 * accounts start with the get-code button disabled, while email accounts request a code at once.
 * Either way, requestCode picks the mobile or the email request, with code type 3. The presenter
 * reports back through the view methods: a countdown label, re-enabling the button, and errors in
 * modelResult, which also re-enables the button.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.Map;

import unnamed.VerificationCodePresenter;

/**
 * Logs in with the code sent to the account of the extra "obj" (username, countryCode, title,
 * isPhoneType). A phone got its code on the account page; an email gets it when this page opens.
 */
public class VerificationCodeInputActivity extends BaseActivity implements IVertificationInputView {

    private static final int CODE_TYPE_LOGIN = 3;

    private String userName;
    private String countryCode;
    /**
     * Defaults to phone when obj is missing or its isPhoneType is not a Boolean.
     */
    private boolean phoneType = true;
    private EditText codeView;
    private TextView errorView;
    private TextView getCodeView;
    private VerificationCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_verification_code);
        Serializable obj = getIntent().getSerializableExtra("obj");
        if (obj instanceof Map) {
            Map data = (Map) obj;
            // userName and countryCode stay null without an obj Map, and are shown and sent as
            // they are.
            userName = (String) data.get("username");
            countryCode = (String) data.get("countryCode");
            if (data.get("isPhoneType") instanceof Boolean) {
                phoneType = (Boolean) data.get("isPhoneType");
            }
            // The title is set only when obj has one; otherwise the activity's default title
            // stays.
            if (data.get("title") != null) {
                setTitle((String) data.get("title"));
            }
        }
        ((TextView) findViewById(R.id.login_code_account)).setText(userName);
        codeView = (EditText) findViewById(R.id.login_code_input);
        errorView = (TextView) findViewById(R.id.login_code_error);
        getCodeView = (TextView) findViewById(R.id.login_code_get);
        presenter = new VerificationCodePresenter(this, this);
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        ((Button) findViewById(R.id.login_code_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setText("");
                // An empty code never reaches the presenter. Phone login passes no arguments,
                // while email login passes the country, account and code directly.
                if (TextUtils.isEmpty(getValidateCode())) {
                    errorView.setText(R.string.login_code_empty);
                } else if (phoneType) {
                    presenter.login();
                } else {
                    presenter.loginWithEmail(countryCode, userName, getValidateCode());
                }
            }
        });
        // Runs after the presenter is created, because requestCode uses it.
        if (!phoneType) {
            requestCode();
        } else {
            disableGetValidateCode();
        }
    }

    private void requestCode() {
        if (phoneType) {
            presenter.requestMobileCode(countryCode, userName, CODE_TYPE_LOGIN);
        } else {
            presenter.requestEmailCode(countryCode, userName, CODE_TYPE_LOGIN);
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getValidateCode() {
        return codeView.getText().toString().trim();
    }

    @Override
    public void setCountdown(int time) {
        // Example: 30 shows "30s".
        getCodeView.setText(time + "s");
    }

    @Override
    public void enableGetValidateCode() {
        getCodeView.setEnabled(true);
        // Enabling also replaces the countdown text with the re-get label.
        getCodeView.setText(R.string.login_reget_code);
    }

    @Override
    public void disableGetValidateCode() {
        getCodeView.setEnabled(false);
    }

    /**
     * Left empty; the submit button does its own emptiness check.
     */
    @Override
    public void checkValidateCode() {
    }

    /**
     * Failures carry a Result with the text to show; success needs nothing here.
     */
    @Override
    public void modelResult(int what, Result result) {
        // An error also re-enables the get-code button, even for a phone account, where the button
        // began disabled.
        if (result != null && result.getError() != null) {
            errorView.setText(result.getError());
            enableGetValidateCode();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
