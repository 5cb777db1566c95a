/*
 * Notice page built entirely from intent extras in onCreate: the title goes to a TextView, the
 * page address to a WebView, and the button label falls back to a string resource when the extra
 * is empty. Tapping the button passes the notice id to NoticeBusiness.confirmNotice and finishes
 * the activity at once, without waiting for any result.
 */
package com.tuya.smart.homepage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.homepage.R;

import unnamed.NoticeBusiness;

/**
 * Shows a user notice: extras "notice title", "Uri" (the address of its page), "notice button
 * text", "notice id". The button confirms the notice to the cloud, so it is not shown again, and
 * closes the page.
 */
public class UserTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_user_tips);
        ((TextView) findViewById(R.id.tips_title)).setText(getIntent().getStringExtra("notice title"));
        String uri = getIntent().getStringExtra("Uri");
        // A missing or empty address leaves the WebView unloaded.
        if (!TextUtils.isEmpty(uri)) {
            ((WebView) findViewById(R.id.tips_content)).loadUrl(uri);
        }
        Button confirm = (Button) findViewById(R.id.tips_confirm);
        String buttonText = getIntent().getStringExtra("notice button text");
        confirm.setText(TextUtils.isEmpty(buttonText) ? getString(R.string.homepage_notice_ok) : buttonText);
        // A missing id extra gives 0, and that 0 is still passed to confirmNotice on tap.
        final long noticeId = getIntent().getLongExtra("notice id", 0);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NoticeBusiness().confirmNotice(noticeId);
                finish();
            }
        });
    }
}
