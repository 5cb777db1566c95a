package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The account termination page: the web page of the "Uri" extra, where the user confirms that the
 * account goes.
 */
public class TerminateHybridBrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.terminate_account);
        setDisplayHomeAsUpEnabled();
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String uri = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        }
    }
}
