/*
 * Hosts the app shell in the fl_main container and forwards each lifecycle callback and each new
 * intent to it, always after the framework's own handling. The shell must exist before any
 * forwarded call, so onCreate builds it right after setting the layout that holds its container.
 * The home presenter and the tab launcher pipeline start after it.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tuya.smart.appshell.R;

import unnamed.AppShell;
import unnamed.HomePagePresenter;
import unnamed.PipeLineStarter;

/**
 * The main screen: hosts the app shell built from tab_config.json.
 */
public class AppShellActivity extends AppCompatActivity {
    private AppShell appShell;
    private HomePagePresenter homePagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appshell_activity_main);
        appShell = AppShell.create(this, R.id.fl_main);
        homePagePresenter = new HomePagePresenter(this);
        PipeLineStarter.startTabLauncherPipeLine();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent() return this newest intent rather than the launching one, before the
        // shell handles it.
        setIntent(intent);
        appShell.handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appShell.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appShell.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appShell.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appShell.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        homePagePresenter.onDestroy();
        appShell.onDestroy();
    }
}
