package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;

import unnamed.ConfigDeviceWebViewPresenter;

/**
 * A pairing help page: the web page of the "Uri" extra, titled by "Title" when given. The page may
 * switch the pairing mode through the "TYSmartConfig" plugin.
 */
public class ConfigDeviceWebViewActivity extends BaseActivity implements IConfigDeviceWebViewView {

    private TuyaWebView webView;
    private ConfigDeviceWebViewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new TuyaWebView(this);
        setContentView(webView);
        presenter = new ConfigDeviceWebViewPresenter(this, this);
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
    public TuyaWebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "ConfigDeviceWebViewActivity";
    }
}
