/*
 * Checks what a logged-in user does to the account: binding a phone number, logging out, and
 * deleting the account through the web page bridge. setUp starts the cloud server, clears any user
 * left in UserManager, creates one email account and logs in through the SDK. It fails at once if
 * that login returns an error code. Each test then routes to a page or calls a helper directly,
 * and reads the outcome from UserManager, from the started intents or from a second login.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginMistActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.LoginApis;
import com.syteno.stencil.utils.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LogoffBridge;
import unnamed.UrlRouter;

import static com.tuya.smart.login.LoginScreens.await;
import static com.tuya.smart.login.LoginScreens.tap;
import static com.tuya.smart.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J13, J15, J16: what a logged-in user does to the account
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private CloudServer cloud;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        cloud = TestCloud.start();
        UserManager.getInstance().removeUser();
        LoginApis.addAccount(cloud, "1", "me@example.com", "abc123");
        // logIn returns null on success, so this assertion makes setUp fail and show the cloud's
        // error code if the account cannot log in.
        assertEquals(null, logIn("1", "me@example.com", "abc123"));
    }

    @After
    public void tearDown() {
        TestCloud.stop(cloud);
    }

    /**
     * Logs in through the SDK; null when it worked, else the error code.
     */
    private static String logIn(String countryCode, String account, String password) throws Exception {
        // An anonymous class can only capture effectively final locals, so the outcome goes into
        // an array. Slot 0 marks that a callback ran, and slot 1 holds the error code.
        final String[] outcome = new String[2];
        ILoginCallback callback = new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                outcome[0] = "ok";
            }

            @Override
            public void onError(String code, String error) {
                outcome[0] = "error";
                outcome[1] = code;
            }
        };
        // The form of the account picks the SDK call: anything with an "@" goes to email login,
        // and everything else goes to phone-and-password login with the same country code.
        if (account.contains("@")) {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, account, password, callback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, account, password, callback);
        }
        // Waits on slot 0, not slot 1, because a success leaves the code null. A call that never
        // answers ends in await's timeout.
        await(() -> outcome[0] != null);
        return outcome[1];
    }

    // J13: the bind page binds a phone number with the code sent to it; the number then logs in to the same account
    @Test
    public void bindPhoneNumber() throws Exception {
        String uid = UserManager.getInstance().getUser().getUid();
        UrlRouter.execute(UrlRouter.makeBuilder(app, "bind_cellphone"));
        // UrlRouter starts the page from the application context, so the intent is read from the
        // application's shadow and then built into a LoginMistActivity by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        final Activity bind = Robolectric.buildActivity(LoginMistActivity.class, intent).setup().get();
        assertEquals("Bind phone number", bind.getTitle().toString());

        type(bind, "Phone number", "13700000000");
        tap(bind, "Get code");
        // The code is sent asynchronously, and waiting until the cloud records it keeps the next
        // line from typing null.
        await(() -> HomeCloud.of(cloud).lastCode("13700000000") != null);
        type(bind, "Enter the code", HomeCloud.of(cloud).lastCode("13700000000"));
        tap(bind, "Bind");
        await(bind::isFinishing);
        assertEquals("13700000000", UserManager.getInstance().getUser().getMobile());

        // The bound number logs in with the original password and gives the same uid, which shows
        // the number was attached to the existing account and did not create a new one.
        assertEquals(null, logIn("1", "13700000000", "abc123"));
        assertEquals(uid, UserManager.getInstance().getUser().getUid());
    }

    // J15: logging out ends the session on the server and here, then the login page replaces the app
    @Test
    public void logOut() throws Exception {
        final boolean[] done = new boolean[1];
        LoginHelper.logoutServer(new com.tuya.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // Waits for the server's success before clearing local state. onError leaves done false,
        // so a refused logout ends in await's timeout.
        await(() -> done[0]);
        LoginHelper.onLogout(app);
        assertFalse(UserManager.getInstance().isLogin());
        UrlRouter.execute(UrlRouter.makeBuilder(app, "login_registerstyle1"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is what makes the login page replace the app's task instead of
        // stacking on top of it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // J16: the web page's logoff deletes the account; it can no longer log in
    @Test
    public void deleteAccountFromWebPage() throws Exception {
        Activity page = Screens.launch();
        // Drains the intent that Screens.launch queued, so the intent read at the end is the login
        // page started by logoff.
        shadowOf(page).getNextStartedActivity();
        new LogoffBridge(page).logoff(null, null);
        await(() -> !UserManager.getInstance().isLogin());
        await(page::isFinishing);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A login that fails with USER_NOT_EXISTS shows the server deleted the account rather than
        // only ending the session.
        assertEquals("USER_NOT_EXISTS", logIn("1", "me@example.com", "abc123"));
    }
}
