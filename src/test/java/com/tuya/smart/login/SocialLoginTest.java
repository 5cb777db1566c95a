/*
 * Exercises social sign-in from the login page for WeChat, QQ and Twitter, and the WXEntryActivity
 * page that receives WeChat's answers. A sign-in server is started once for the whole class and
 * keeps its Twitter setup across tests, while the cloud server and the user are reset for each
 * test. Every flow follows the same chain: the login page starts SocialLoginActivity for a result,
 * that page starts the provider, and the test builds and delivers the provider's answer. The
 * social page's result is then handed back to the login page by hand, because Robolectric records
 * starts and results but never delivers them.
 */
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
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin.activity.T4JTwitterLoginActivity;
import com.tuya.smart.stub.signin.SignInServer;

import unnamed.SocialLoginManager;

import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.tuya.smart.login.LoginScreens.await;
import static com.tuya.smart.login.LoginScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J18, J19: signing in with WeChat, Twitter and Facebook, and WeChat's answers to the WXEntryActivity page
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    private CloudServer cloud;
    // twitter4j reads its addresses once
    private static SignInServer signIn;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        // Only the first test starts the server and registers the Twitter key and secret from
        // resources; later tests reuse them.
        if (signIn == null) {
            signIn = SignInServer.start();
            signIn.configureTwitter4j();
            signIn.registerTwitterApp(app.getString(R.string.twAppKey), app.getString(R.string.twAppSecret));
        }
        // the SDK's user outlives a test
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        TestCloud.stop(cloud);
        // the sign-in page's manager outlives a test whose page was never destroyed
        SocialLoginManager.getInstance(null, null, null).release();
    }

    @AfterClass
    public static void stopSignIn() {
        // Runs once after all tests, so the shared sign-in server lives as long as the class.
        signIn.stop();
    }

    /**
     * What WeChat sends back to the app's WXEntryActivity.
     */
    private Intent weChatAnswer(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response is written into a bundle and sent through the WeChat open SDK's own send
        // call, so the intent has the layout WXEntryActivity parses.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.wxAppKey);
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // send starts the target from the application context, so the intent is read back from the
        // application's shadow instead of being launched.
        Intent answer = shadowOf(app).getNextStartedActivity();
        // WeChat marks what it sends
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return answer;
    }

    /** A phone in China (country code 86) with WeChat installed. */
    private void weChatInChina() {
        // The country code in preferences decides which providers the login page offers: 86 here,
        // 1 in the Twitter tests.
        PreferencesGlobalUtil.set("phoneCode", "86");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package makes the app see WeChat as installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    // J18: in China the login page offers WeChat; WeChat's code logs the user in and the shell opens
    @Test
    public void logInWithWeChat() throws Exception {
        weChatInChina();

        Activity login = Screens.launch();
        tap(login, "WeChat");
        // The page is started for a result, so its intent comes from the for-result queue and is
        // later used as the request in receiveResult.
        Intent social = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SocialLoginActivity.class.getName(), social.getComponent().getClassName());
        final Activity socialPage = Robolectric.buildActivity(SocialLoginActivity.class, social).setup().get();
        // On setup, SocialLoginActivity sends the auth request to WeChat through the application
        // context.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The state sent out is checked here, and the same state goes back in the response below.
        assertEquals("airtake_login_auth", toWeChat.getStringExtra("_wxapi_sendauth_req_state"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code comes from the sign-in server, so the cloud accepts it; the last test shows
        // that codes the server did not issue are refused.
        resp.code = signIn.issueWeChatCode("wei");
        resp.state = "airtake_login_auth";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup().get();
        assertTrue(entry.isFinishing());
        // The cloud call answers off the main thread, so await idles the looper until the user is
        // stored and the social page has closed.
        await(() -> UserManager.getInstance().isLogin() && socialPage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(socialPage).getResultCode());
        assertEquals("social_wechat", PreferencesGlobalUtil.getString("platform_key"));

        shadowOf(login).receiveResult(social, Activity.RESULT_OK, null);
        Intent next;
        // Several pages may be started after the result. Intents are drained until the shell's
        // intent turns up or the queue is empty, which leaves next null if the shell was never
        // started.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !AppShellActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    // J18: QQ's answer with the user's token logs the user in
    @Test
    public void logInWithQq() throws Exception {
        PreferencesGlobalUtil.set("phoneCode", "86");
        Activity login = Screens.launch();
        tap(login, "QQ");
        Intent social = shadowOf(login).getNextStartedActivity();
        final Activity socialPage = Robolectric.buildActivity(SocialLoginActivity.class, social).setup().get();
        // Unlike WeChat, QQ is started from the social page itself, so its intent is read from
        // that page's shadow.
        Intent toQq = shadowOf(socialPage).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getComponent().getPackageName());

        // QQ's answer arrives as an activity result, carrying the response issued by the sign-in
        // server under key_response.
        shadowOf(socialPage).receiveResult(toQq, Activity.RESULT_OK, new Intent().putExtra("key_response", signIn.issueQqAnswer("qing")));
        await(() -> UserManager.getInstance().isLogin() && socialPage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(socialPage).getResultCode());
        assertEquals("social_qq", PreferencesGlobalUtil.getString("platform_key"));
    }

    // J18: a sign-in refused in WeChat logs nobody in and returns to the login page
    @Test
    public void refusedWeChatSignInLogsNobodyIn() {
        weChatInChina();
        Activity login = Screens.launch();
        tap(login, "WeChat");
        Intent social = shadowOf(login).getNextStartedActivityForResult().intent;
        ActivityController<SocialLoginActivity> socialPage = Robolectric.buildActivity(SocialLoginActivity.class, social).setup();
        // WeChat comes to the front
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Pausing and stopping the page puts it in the background, as when WeChat is in front,
        // while the denial is handled.
        socialPage.pause().stop();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.state = "airtake_login_auth";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup().get();
        assertTrue(entry.isFinishing());
        // The page is brought back to the front before its finishing state and result are checked.
        socialPage.restart().start().resume();
        assertTrue(socialPage.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(socialPage.get()).getResultCode());
        assertFalse(UserManager.getInstance().isLogin());

        // Empties the queue of earlier starts, so the assertion after the canceled result sees
        // only what that result caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the pages started so far
        }
        shadowOf(login).receiveResult(social, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    // J19: a share result closes the WeChat page (its result goes to the mall route, which no module
    // answers: README, "not reached")
    @Test
    public void shareResultClosesTheWeChatPage() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(resp)).setup().get();
        // WXEntryActivity finishes on a share response just as it does on an auth response.
        assertTrue(entry.isFinishing());
    }

    // J18: outside China the login page offers Twitter; the user allows the app on Twitter's page,
    // the new account is logged in and, having no family yet, is asked to create one
    @Test
    public void logInWithTwitter() throws Exception {
        PreferencesGlobalUtil.set("phoneCode", "1");
        Activity login = Screens.launch();
        tap(login, "Twitter");
        Intent social = shadowOf(login).getNextStartedActivity();
        final Activity socialPage = Robolectric.buildActivity(SocialLoginActivity.class, social).setup().get();
        Intent toTwitter = shadowOf(socialPage).getNextStartedActivity();
        // The Twitter page is built from the social page's intent. It loads the authorization URL
        // into its web view asynchronously, which is why the next line awaits.
        final Activity twitterPage = Robolectric.buildActivity(T4JTwitterLoginActivity.class, toTwitter).setup().get();
        final WebView web = twitterPage.findViewById(com.tuya.smart.sociallogin.R.id.twitter_login_web);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);

        // The redirect that Twitter's page returns is handed to the web view client, as if the web
        // view were navigating to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, onTwitter(shadowOf(web).getLastLoadedUrl(), true));
        await(twitterPage::isFinishing);
        // The Twitter page's own result code and intent are passed to the social page unchanged.
        shadowOf(socialPage).receiveResult(toTwitter, shadowOf(twitterPage).getResultCode(), shadowOf(twitterPage).getResultIntent());
        await(() -> UserManager.getInstance().isLogin() && socialPage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(socialPage).getResultCode());

        shadowOf(login).receiveResult(social, Activity.RESULT_OK, null);
        final Activity[] last = {login};
        // Follows started pages one by one until the create-family page appears.
        await(() -> (last[0] = Screens.follow(last[0])) instanceof AddFamilyActivity);
    }

    // J18: the user denies the app on Twitter's page: nobody is logged in and the login page stays
    @Test
    public void deniedTwitterSignInLogsNobodyIn() throws Exception {
        PreferencesGlobalUtil.set("phoneCode", "1");
        Activity login = Screens.launch();
        tap(login, "Twitter");
        Intent social = shadowOf(login).getNextStartedActivity();
        Activity socialPage = Robolectric.buildActivity(SocialLoginActivity.class, social).setup().get();
        Intent toTwitter = shadowOf(socialPage).getNextStartedActivity();
        Activity twitterPage = Robolectric.buildActivity(T4JTwitterLoginActivity.class, toTwitter).setup().get();
        WebView web = twitterPage.findViewById(com.tuya.smart.sociallogin.R.id.twitter_login_web);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, onTwitter(shadowOf(web).getLastLoadedUrl(), false));
        // Checked with no await, so the denial finished the Twitter page with RESULT_CANCELED at
        // once.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(twitterPage).getResultCode());
        shadowOf(socialPage).receiveResult(toTwitter, Activity.RESULT_CANCELED, null);
        await(socialPage::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(socialPage).getResultCode());
        assertFalse(UserManager.getInstance().isLogin());
    }

    // the cloud logs in only sign-ins its service issued, and a WeChat code only once
    @Test
    public void cloudRefusesSignInsTheServiceDidNotIssue() throws Exception {
        // Credentials that the sign-in server never issued are refused.
        assertEquals("THIRD_PARTY_SIGN_IN_INVALID", login(u -> TuyaHomeSdk.getUserInstance().loginByTwitter("1", "forged", "secret", u)));
        String code = signIn.issueWeChatCode("wei");
        assertEquals("ok", login(u -> TuyaHomeSdk.getUserInstance().loginByWechat("86", code, u)));
        // The same WeChat code used a second time is refused.
        assertEquals("THIRD_PARTY_SIGN_IN_INVALID", login(u -> TuyaHomeSdk.getUserInstance().loginByWechat("86", code, u)));
    }

    /**
     * The user signs in to Twitter as alice and allows the app or not; gives where Twitter sends the page.
     */
    private static String onTwitter(String authorizeUrl, boolean allow) throws Exception {
        // Appends the user and the allow choice to the authorization URL's existing query.
        HttpURLConnection page = (HttpURLConnection) new URL(authorizeUrl + "&user=alice&allow=" + allow).openConnection();
        // Redirects are not followed, so the 302 status and its Location header, the address the
        // web view would open next, can be read.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    /**
     * "ok" or the error code of a login through the SDK.
     */
    private static String login(java.util.function.Consumer<ILoginCallback> call) throws Exception {
        // A single slot holds either "ok" or the error code, and await polls until one of the
        // callbacks has filled it.
        final String[] outcome = new String[1];
        call.accept(new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                outcome[0] = "ok";
            }

            @Override
            public void onError(String code, String error) {
                outcome[0] = code;
            }
        });
        await(() -> outcome[0] != null);
        return outcome[0];
    }
}
