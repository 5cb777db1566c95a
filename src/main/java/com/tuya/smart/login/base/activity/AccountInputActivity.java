/*
 * Shows the SMS-code account page by copying its obj extra into the extras that the template page
 * reads.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

/**
 * The account page of the SMS code login (template "login_account_input",
 * AccountInputController). The caller passes the page data as the extra "obj" (title, username,
 * countryCode, countryName, mode).
 */
public class AccountInputActivity extends LoginMistActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because the parent reads _template_data_ and _title_
        // there. An obj that is not a Map leaves the caller's extras untouched.
        Serializable obj = getIntent().getSerializableExtra("obj");
        if (obj instanceof Map) {
            getIntent().putExtra("_template_data_", obj);
            getIntent().putExtra("_title_", (String) ((Map) obj).get("title"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTemplateName() {
        return "login_account_input";
    }
}
