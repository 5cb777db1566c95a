package com.tuya.smart.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.sociallogin.activity.SocialLoginActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.wxapi.WXEntryActivity;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.tuya.smart.login.LoginScreens.await;
import static com.tuya.smart.login.LoginScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J18, J19: signing in with WeChat, and WeChat's answers to the WXEntryActivity page
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private CloudServer cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        cloud = TestCloud.start();
        // the SDK's user outlives a test
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * What WeChat sends back to the app's WXEntryActivity.
     */
    private Intent weChatAnswer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wxAppKey);
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        // WeChat marks what it sends
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return answer;
    }

    // J18: in China the login page offers WeChat; WeChat's code logs the user in and the shell opens
    @Test
    public void logInWithWeChat() throws Exception {
        PreferencesGlobalUtil.set("phoneCode", "86");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);

        Activity login = Screens.launch();
        tap(login, "WeChat");
        Intent social = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SocialLoginActivity.class.getName(), social.getComponent().getClassName());
        final Activity socialPage = Robolectric.buildActivity(SocialLoginActivity.class, social).setup().get();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("airtake_login_auth", toWeChat.getStringExtra("_wxapi_sendauth_req_state"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        resp.state = "airtake_login_auth";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup().get();
        assertTrue(entry.isFinishing());
        await(() -> UserManager.getInstance().isLogin() && socialPage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(socialPage).getResultCode());
        assertEquals("social_wechat", PreferencesGlobalUtil.getString("platform_key"));

        shadowOf(login).receiveResult(social, Activity.RESULT_OK, null);
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !AppShellActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    // a sign-in refused in WeChat logs nobody in
    @Test
    public void refusedWeChatSignInLogsNobodyIn() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.state = "airtake_login_auth";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup().get();
        assertTrue(entry.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    // J19: a share result closes the WeChat page (its result goes to the mall route)
    @Test
    public void shareResultClosesTheWeChatPage() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup().get();
        assertTrue(entry.isFinishing());
    }
}
