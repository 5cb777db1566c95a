package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * A pairing help page: the web page of the "Uri" extra, titled by "Title" when given.
 */
public class ConfigHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("Title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setDisplayHomeAsUpEnabled();
        String uri = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        }
    }

    @Override
    protected String getPageName() {
        return "ConfigHelpActivity";
    }
}
