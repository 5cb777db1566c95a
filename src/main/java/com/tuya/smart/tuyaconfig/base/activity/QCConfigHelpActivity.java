/*
 * Shows QR-code pairing help in a WebView built in code, which is the whole content view;
 * QrConfigTips, built from this activity, gives the toolbar title and the page URL.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.QrConfigTips;

/**
 * QR-code pairing help: the help page of the chosen device type's QR-code tips.
 */
public class QCConfigHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links and redirects load inside this WebView instead of
        // opening another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setDisplayHomeAsUpEnabled();
        QrConfigTips tips = new QrConfigTips(this);
        if (tips.getHelpButtonText() != null) {
            setTitle(tips.getHelpButtonText());
        }
        String url = tips.getHelpUrl();
        // A null or empty URL leaves the page blank, and a null button text keeps the default
        // title.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected String getPageName() {
        return "QCConfigHelpActivity";
    }
}
