/*
 * Shows the login template and reveals a register link that opens RegisterActivity.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.login.R;

/**
 * The login page (template "login", LoginController), the app's first page for a user who is not
 * logged in. Below the template it offers to create an account.
 */
public class LoginActivity extends LoginMistActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup comes after super.onCreate, which sets the layout holding the view; an
        // earlier lookup would return null.
        View register = findViewById(R.id.login_register);
        register.setVisibility(View.VISIBLE);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected String getTemplateName() {
        return "login";
    }
}
