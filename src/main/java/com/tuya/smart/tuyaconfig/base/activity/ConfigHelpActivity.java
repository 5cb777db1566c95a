package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

import unnamed.ConfigHelpPresenter;

/**
 * A pairing help page: the web page of the "Uri" extra, titled by "Title" when given, and the help
 * of each pairing mode ("EZ_HELP_URL", "AP_HELP_URL").
 */
public class ConfigHelpActivity extends BaseActivity implements IConfigHelpView {

    private ConfigHelpPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_help);
        presenter = new ConfigHelpPresenter(this, this);
        String title = getIntent().getStringExtra("Title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.tv_ez_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEzHelp();
            }
        });
        findViewById(R.id.tv_ap_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openApHelp();
            }
        });
        String uri = getIntent().getStringExtra("Uri");
        if (!TextUtils.isEmpty(uri)) {
            ((TuyaWebView) findViewById(R.id.webview)).loadUrl(uri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "ConfigHelpActivity";
    }
}
