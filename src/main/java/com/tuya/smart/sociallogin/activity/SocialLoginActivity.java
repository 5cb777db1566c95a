/*
 * Runs one social sign-in from start to end without a screen of its own. onCreate picks the
 * service from platform_key and starts the matching SocialLoginManager login. Services that answer
 * by activity result come back through onActivityResult, which forwards to the manager. The
 * manager reports through its handler to handleMessage, where each ending code sets the result and
 * finishes, and onDestroy then releases the manager.
 */
package com.tuya.smart.sociallogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import unnamed.QqAuthApi;
import unnamed.SocialLoginManager;

/**
 * Runs one sign-in of SocialLoginManager for the "social" route and answers RESULT_OK when the
 * user is logged in to the app, RESULT_CANCELED otherwise. It shows nothing itself.
 */
public class SocialLoginActivity extends BaseActivity implements Handler.Callback {

    /**
     * The Twitter branch of onActivityResult matches this code only after QqAuthApi.REQUEST_LOGIN
     * has been tested, so the two must differ or the QQ branch takes it.
     */
    private static final int REQUEST_TWITTER = 1;

    private SocialLoginManager manager;
    private String platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty Bundle, so a launch without extras reaches the final else and
        // cancels instead of failing on a null bundle.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        platform = extras.getString("platform_key");
        // This activity implements Handler.Callback and is handed in here, which is how
        // handleMessage receives the manager's 101, 102 and 103 codes.
        manager = SocialLoginManager.getInstance(this, getApplicationContext(), new SafeHandler(this));
        if ("social_wechat".equals(platform)) {
            manager.loginWeixin(extras.getString("wx_app_id"));
        } else if ("social_qq".equals(platform)) {
            manager.loginQq(extras.getString("qq_app_id"));
        } else if ("social_facebook".equals(platform)) {
            manager.loginFacebook();
        } else if ("social_twitter".equals(platform)) {
            manager.loginTwitter(extras.getString("twitter_key"), extras.getString("twitter_secret"));
        } else {
            // An unknown or missing platform_key ends the page at once with RESULT_CANCELED.
            finishWith(RESULT_CANCELED);
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Back from WeChat with the sign-in not under way: WeChat refused it (WXEntryActivity hands on
     * only a code) or the user left WeChat, so the login page comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ("social_wechat".equals(platform) && manager.getLoginState() == 1) {
            finishWith(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ code is tested first and wins over the others; the Twitter branch also needs
        // platform to be social_twitter; every other code goes to the Facebook callback manager
        // when one exists, and is otherwise dropped.
        if (requestCode == QqAuthApi.REQUEST_LOGIN) {
            manager.onQqActivityResult(data);
        } else if (requestCode == REQUEST_TWITTER && "social_twitter".equals(platform)) {
            manager.onTwitterResult(resultCode, data);
        } else if (manager.getFacebookCallbackManager() != null) {
            manager.getFacebookCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 101 aborted, 102 failed (obj is the text to show), 103 logged in.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                // logout reads it to sign out of the service too
                PreferencesGlobalUtil.set("platform_key", platform);
                finishWith(RESULT_OK);
                break;
            case 102:
                // A null, empty or non-String obj shows no toast, but the result is still
                // RESULT_CANCELED.
                if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                    Toast.makeText(this, (String) msg.obj, Toast.LENGTH_LONG).show();
                }
                finishWith(RESULT_CANCELED);
                break;
            case 101:
                finishWith(RESULT_CANCELED);
                break;
            default:
                // Unknown codes return false, so the message counts as not handled here.
                return false;
        }
        return true;
    }

    /**
     * The result is set before finish() so the caller's onActivityResult sees it.
     */
    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (manager != null) {
            // Released whether the sign-in ended or not, including after a cancel straight from
            // onCreate.
            manager.release();
        }
        super.onDestroy();
    }
}
