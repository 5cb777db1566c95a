package com.tuya.smart.homepage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows a user notice: extras "notice title", "Uri", "notice button text", "notice id".
 */
public class UserTipsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(getIntent().getStringExtra("notice title"));
        setContentView(view);
    }
}
