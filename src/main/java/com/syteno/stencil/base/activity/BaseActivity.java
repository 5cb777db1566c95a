package com.syteno.stencil.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syteno.stencil.app.Constant;

/**
 * Base of the app's pages: each open page is attached to Constant, so that a logout can close
 * them all.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Constant.attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        Constant.detachActivity(this);
        super.onDestroy();
    }

    /**
     * Whether the page is only for a logged-in user.
     */
    public boolean needLogin() {
        return true;
    }

    /**
     * The page's name in usage events.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * true keeps the page in portrait.
     */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }
}
