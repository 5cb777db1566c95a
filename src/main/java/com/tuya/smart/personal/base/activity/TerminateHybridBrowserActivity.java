/*
 * Opens the account termination web page in a bridge-enabled web view and gives that page the
 * logoff bridge under the name user. Navigation is held to the host of the starting address, and
 * nothing loads when the Uri extra is empty.
 */
package com.tuya.smart.personal.base.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.personal.R;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.LogoffBridge;
import wendu.dsbridge.DWebView;

/**
 * The account termination page: the web page of the "Uri" extra, where the user confirms that the
 * account goes (the page calls the bridge LogoffBridge under "user").
 */
public class TerminateHybridBrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.terminate_account);
        setDisplayHomeAsUpEnabled();
        DWebView webView = new DWebView(this);
        final String uri = getIntent().getStringExtra("Uri");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the page keeps to its own site, which alone gets the bridge
                return !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(uri).getHost());
            }
        });
        setContentView(webView);
        if (!TextUtils.isEmpty(uri)) {
            // the page confirms and calls user.logoff, which deletes the account
            webView.addJavascriptObject(new LogoffBridge(this), "user");
            // The bridge was added just above, before this load, so it is in place when the page
            // first runs.
            webView.loadUrl(uri);
        }
    }
}
