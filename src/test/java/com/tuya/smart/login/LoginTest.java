/*
 * Walks the login flows from the launcher through the pages a user sees, against a cloud server
 * started for each test: password login, code login, registration, password reset, country picking
 * and agreement links. Pages are driven with the LoginScreens helpers, and Screens.follow turns
 * the last started intent into the next activity, so each test moves page by page. Outcomes are
 * read from UserManager, from the activity shadows, and from the codes the cloud records per
 * account, which the tests type back in.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.personal.base.activity.HybridBrowserActivity;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.LoginApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.tuya.smart.login.LoginScreens.await;
import static com.tuya.smart.login.LoginScreens.tap;
import static com.tuya.smart.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J8-J12, J14: the login pages from the launcher, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The hint of the account field shared by the login, code and register pages.
     */
    private static final String ACCOUNT = "Phone number or email";

    private CloudServer cloud;

    @Before
    public void setUp() {
        cloud = TestCloud.start();
        // the SDK's user outlives a test
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        TestCloud.stop(cloud);
    }

    // a new user lands on the shell, which sends one with no family on to the create-family page
    private static void landsOnCreateFamily(Activity from) throws Exception {
        final Activity[] last = {from};
        // follow is applied again and again inside the await, each time starting from the page it
        // last produced, until the chain reaches AddFamilyActivity. The array holds the current
        // page because a lambda cannot reassign a local.
        await(() -> (last[0] = Screens.follow(last[0])) instanceof AddFamilyActivity);
    }

    private static boolean loggedIn() {
        return UserManager.getInstance().isLogin();
    }

    private static boolean started(Activity from) {
        // peek leaves the intent queued, so a later follow can still take it.
        return shadowOf(from).peekNextStartedActivity() != null;
    }

    // J8: the launcher opens the login page; a wrong password is refused, the right one opens the shell
    @Test
    public void logInWithPassword() throws Exception {
        LoginApis.addAccount(cloud, "1", "13800000000", "abc123");
        final Activity login = Screens.launch();
        assertTrue(login instanceof LoginActivity);
        // The default country is shown before anything is typed.
        assertTrue(Screens.texts(login).contains("United States +1"));

        type(login, ACCOUNT, "13800000000");
        type(login, "Password", "abc999");
        tap(login, "Log in");
        // The refusal is shown as text on the same page, and await polls because the answer comes
        // from the cloud on another thread.
        await(() -> Screens.texts(login).contains("account or password is wrong"));
        assertFalse(loggedIn());

        type(login, "Password", "abc123");
        tap(login, "Log in");
        // Both conditions must hold, the user stored and the next page started, before that page
        // can be followed.
        await(() -> loggedIn() && started(login));
        landsOnCreateFamily(login);
        assertEquals("13800000000", UserManager.getInstance().getUser().getMobile());
    }

    // J8: with the user agreement unticked, typing the password does not turn the login button back on
    @Test
    public void noLoginWithoutAgreement() throws Exception {
        LoginApis.addAccount(cloud, "1", "13800000000", "abc123");
        final Activity login = Screens.launch();
        type(login, ACCOUNT, "13800000000");
        // The agreement text is found by its prefix, and clicking the first child of its parent
        // unticks the box beside it.
        View agreement = LoginScreens.view(login, Screens.texts(login).stream()
                .filter(t -> t.startsWith("By logging in")).findFirst().get());
        ((ViewGroup) agreement.getParent()).getChildAt(0).performClick();
        type(login, "Password", "abc123");
        tap(login, "Log in");
        // the login request goes out only behind its "Logging in" dialog
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog, no login and no started page together show that the tap did nothing.
        assertFalse(loggedIn());
        assertFalse(started(login));
    }

    // J9: the code page logs in with the code sent to the phone; a wrong code is refused
    @Test
    public void logInWithSmsCode() throws Exception {
        final Activity login = Screens.launch();
        tap(login, "Log in with a code");
        final Activity input = Screens.follow(login);
        assertTrue(input instanceof AccountInputActivity);

        type(input, ACCOUNT, "13900000000");
        tap(input, "Next");
        await(() -> started(input));
        final Activity codePage = Screens.follow(input);
        assertTrue(codePage instanceof VerificationCodeInputActivity);
        // The code the cloud recorded for this number when Next was pressed.
        String code = HomeCloud.of(cloud).lastCode("13900000000");

        // Picks a wrong code that always differs from the real one: 222222 if the real code is
        // 111111, and 111111 otherwise.
        type(codePage, "Enter the code", code.equals("111111") ? "222222" : "111111");
        tap(codePage, "Log in");
        await(() -> Screens.texts(codePage).contains("verification code is wrong or expired"));
        assertFalse(loggedIn());

        type(codePage, "Enter the code", code);
        tap(codePage, "Log in");
        await(() -> loggedIn() && started(codePage));
        landsOnCreateFamily(codePage);
    }

    // a malformed account sends no code
    @Test
    public void malformedAccountGetsNoCode() {
        Activity login = Screens.launch();
        tap(login, "Log in with a code");
        Activity input = Screens.follow(login);
        type(input, ACCOUNT, "abc");
        tap(input, "Next");
        // Checked right after the tap with no await: the cloud recorded no code for "abc" and no
        // page was started.
        assertNull(HomeCloud.of(cloud).lastCode("abc"));
        assertFalse(started(input));
    }

    // J10: an email account is created with a code and a password that keeps the password rule
    @Test
    public void registerAccount() throws Exception {
        Activity login = Screens.launch();
        tap(login, "Create account");
        final Activity register = Screens.follow(login);
        assertTrue(register instanceof RegisterActivity);

        type(register, ACCOUNT, "new@example.com");
        tap(register, "Get code");
        await(() -> HomeCloud.of(cloud).lastCode("new@example.com") != null);
        type(register, "Enter the code", HomeCloud.of(cloud).lastCode("new@example.com"));
        tap(register, "Next");
        final Activity password = Screens.follow(register);
        assertTrue(password instanceof PasswordInputActivity);

        // abcdef breaks the password rule, so Confirm opens the rule dialog instead of
        // registering.
        type(password, "Password", "abcdef");
        tap(password, "Confirm");
        Dialog rule = ShadowDialog.getLatestDialog();
        // The dialog is searched for the text of the modify_password_rule resource, so the check
        // follows whatever that resource says.
        assertNotNull(Screens.find(rule.getWindow().getDecorView(), password.getString(R.string.modify_password_rule)));
        rule.dismiss();
        assertFalse(loggedIn());

        type(password, "Password", "abc123");
        tap(password, "Confirm");
        await(() -> loggedIn() && started(password));
        landsOnCreateFamily(password);
        assertEquals("new@example.com", UserManager.getInstance().getUser().getEmail());
    }

    // J11: a forgotten password is reset with a code, then the user is logged in with the new one
    @Test
    public void resetForgottenPassword() throws Exception {
        LoginApis.addAccount(cloud, "1", "13800000001", "abc123");
        Activity login = Screens.launch();
        type(login, ACCOUNT, "13800000001");
        tap(login, "Forgot password");
        final Activity found = Screens.follow(login);
        assertTrue(found instanceof ForgetPasswordActivity);
        // The account typed on the login page is carried over to the reset page.
        assertTrue(Screens.texts(found).contains("13800000001"));

        tap(found, "Get code");
        await(() -> HomeCloud.of(cloud).lastCode("13800000001") != null);
        type(found, "Enter the code", HomeCloud.of(cloud).lastCode("13800000001"));
        type(found, "New password", "xyz789");
        tap(found, "Confirm");
        await(() -> loggedIn() && started(found));
        landsOnCreateFamily(found);
    }

    // J12: the country picked from the cloud's list (found by search) goes back to the login page
    @Test
    public void pickCountry() throws Exception {
        Activity login = Screens.launch();
        tap(login, "United States +1");
        // The request intent is kept so the result can be fed back to the login page later; peek
        // leaves it queued for follow.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        final CountryListActivity countries = (CountryListActivity) Screens.follow(login);
        final ListView list = (ListView) countries.findViewById(R.id.login_country_list);
        // The country list fills asynchronously, so the adapter count is polled until it equals
        // 16.
        await(() -> list.getAdapter().getCount() == 16);

        type(countries, "Search", "ger");
        // Typing the search filters the adapter at once, leaving a single match for "ger".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Germany +49", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertTrue(countries.isFinishing());

        // Robolectric does not deliver a finished activity's result by itself, so the list page's
        // result intent is handed to the login page here.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        await(() -> Screens.texts(login).contains("Germany +49"));
    }

    // J14: the agreement links of the login page open the cloud's service agreement and privacy pages
    @Test
    public void openAgreements() throws Exception {
        final Activity login = Screens.launch();
        TextView agreement = (TextView) LoginScreens.view(login, Screens.texts(login).stream()
                .filter(t -> t.startsWith("By logging in")).findFirst().get());
        // The two clickable spans come in text order: the first opens the service agreement and
        // the second opens the privacy page.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        links[0].onClick(agreement);
        await(() -> started(login));
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://smarthome.example.com/agreement/service?countryCode=1", page.getDataString());
        // Resolving the view intent through the package manager shows that the app's own
        // HybridBrowserActivity is the page that handles the URL.
        assertEquals(HybridBrowserActivity.class.getName(),
                login.getPackageManager().resolveActivity(page, 0).activityInfo.name);

        links[1].onClick(agreement);
        await(() -> started(login));
        // countryCode=1 in both URLs matches the default "United States +1" that the login page
        // starts with.
        assertEquals("https://smarthome.example.com/agreement/privacy?countryCode=1",
                shadowOf(login).getNextStartedActivity().getDataString());
    }
}
