/*
 * Drives registration by hand. The presenter fills in the country through setCountryInfo, sends
 * codes, fetches the agreement and privacy links and takes activity results. The page itself
 * validates the account and code, then passes them with the country to PasswordInputActivity in
 * mode 0, with the platform taken from accountType. Codes are requested with type 2. All messages,
 * whether errors or notices, share one text view, and each action clears it first.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IRegisterView;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.CheckUtil;
import unnamed.RegisterPresenter;
import unnamed.UrlRouter;

/**
 * Creates an account: the user picks the country, types a phone number or an email, gets a code
 * and types it, then sets the password on the next page (PasswordInputActivity, mode 0).
 */
public class RegisterActivity extends BaseActivity implements IRegisterView {

    private static final int CODE_TYPE_REGISTER = 2;

    private RegisterPresenter presenter;
    /**
     * Null until the presenter calls setCountryInfo; it is sent as it stands with the code request
     * and to the next page.
     */
    private String countryCode;
    private TextView countryView;
    private EditText accountView;
    private EditText codeView;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        setTitle(R.string.login_register);
        countryView = (TextView) findViewById(R.id.login_register_country);
        accountView = (EditText) findViewById(R.id.login_register_account);
        codeView = (EditText) findViewById(R.id.login_register_code);
        errorView = (TextView) findViewById(R.id.login_register_error);
        presenter = new RegisterPresenter(this, this);
        presenter.loadCountry();
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCountryList();
            }
        });
        findViewById(R.id.login_register_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setText("");
                // The account must be an email or a phone number before a code is requested.
                if (accountType() < 0) {
                    errorView.setText(R.string.login_account_illegal);
                } else {
                    presenter.sendValidateCode(countryCode, account(), CODE_TYPE_REGISTER);
                }
            }
        });
        findViewById(R.id.login_register_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        findViewById(R.id.login_register_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadServiceAgreement();
            }
        });
        findViewById(R.id.login_register_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadPrivacyPolicy();
            }
        });
    }

    private String account() {
        // Trimmed, so surrounding spaces never reach the checks or the next page.
        return accountView.getText().toString().trim();
    }

    /**
     * 1 phone, 0 email (the platforms of PasswordInputActivity), -1 neither.
     */
    private int accountType() {
        if (ValidatorUtil.isEmail(account())) {
            return 0;
        }
        return CheckUtil.isPhoneNumber(account()) ? 1 : -1;
    }

    private void next() {
        errorView.setText("");
        String code = codeView.getText().toString().trim();
        if (accountType() < 0) {
            errorView.setText(R.string.login_account_illegal);
            return;
        }
        // Only emptiness is checked; the code goes to the next page trimmed, as typed.
        if (TextUtils.isEmpty(code)) {
            errorView.setText(R.string.login_code_empty);
            return;
        }
        Intent intent = new Intent(this, PasswordInputActivity.class);
        intent.putExtra(PasswordInputActivity.EXTRA_MODE, 0);
        // accountType is worked out again here and is 0 or 1, because -1 already returned above.
        intent.putExtra(PasswordInputActivity.EXTRA_PLATFORM, accountType());
        intent.putExtra(PasswordInputActivity.EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(PasswordInputActivity.EXTRA_ACCOUNT, account());
        intent.putExtra(PasswordInputActivity.EXTRA_CODE, code);
        startActivity(intent);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void setCountryInfo(String countryName, String countryCode, String flagUrl, boolean isInit) {
        // Stored before display, because getCountryCode and the code request read this field.
        this.countryCode = countryCode;
        countryView.setText(countryName + " +" + countryCode);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void onServiceResult(boolean success, String error, String url, int type) {
        // Type 2 titles the opened page as the service agreement, and any other type as privacy. A
        // success with an empty url does nothing.
        if (success && !TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", getString(type == 2 ? R.string.service_agreement : R.string.privacy));
            UrlRouter.open(this, url, bundle);
        } else if (!success) {
            errorView.setText(error);
        }
    }

    /**
     * 12 the code was sent, 13 it was not.
     */
    @Override
    public void modelResult(int what, Result result) {
        if (what == 12) {
            errorView.setText(R.string.login_code_sent);
        } else if (result != null) {
            errorView.setText(result.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the pages this one opens, such as the country list, are passed on to the
        // presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
