/*
 * Runs the personal centre's hybrid browser pages under Robolectric against a cloud server started
 * fresh for each test, with a user logged in to a home. Each test opens a browser activity on a
 * page URL, finds its WebView and drives it through the shadow WebView: loads are awaited, page
 * starts and link taps are fed to its WebViewClient, and page-to-app calls go through the
 * `_dsbridge` JavaScript interface by reflection. The tests check that pages served by the app's
 * cloud get the token cookie and working bridges, that pages of another host get neither, and that
 * the termination page's log-off deletes the account.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.personal.base.activity.HybridBrowserActivity;
import com.tuya.smart.personal.base.activity.TerminateHybridBrowserActivity;
import com.tuya.smart.personal.base.activity.message.MessageActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.WebApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J123, J16: web pages of the personal centre, opened with a token, talking to the app through JS bridges
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Started in setUp and stopped in tearDown, so every test gets its own cloud state and
     * logged-in account.
     */
    private CloudServer server;

    @Before
    public void setUp() {
        server = TestCloud.start();
        // Any user left from an earlier test is removed before logging in again, so the login
        // always starts from a logged-out state.
        UserManager.getInstance().removeUser();
        TestCloud.logInWithHome(server, "amy@example.com", "abc123");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // a page of the app's cloud loads with the user's token as cookie and gets the bridges: title,
    // token, app scheme, a cloud API call, the right button and a phone number
    @Test
    public void trustedPageGetsTokenAndBridges() throws Exception {
        // putPage serves the HTML under the server's own host and returns its URL, which is what
        // makes the page count as the app's cloud.
        String page = server.putPage("help", "<html><body>Help</body></html>");
        final HybridBrowserActivity browser = open(page);
        final ShadowWebView web = shadowOf(webView(browser));
        // The load is asynchronous; waiting for the shadow's last loaded URL makes sure the cookie
        // has been set before it is read.
        Screens.await(() -> page.equals(web.getLastLoadedUrl()));
        String cookie = CookieManager.getInstance().getCookie(Uri.parse(page).getHost());
        // Cuts the value out of the cookie header: for "a=1; tuya-token=XYZ; b=2" the substring
        // after "tuya-token=" is "XYZ; b=2", and splitting on ";" and trimming leaves "XYZ"; the
        // server then maps that token back to the logged-in user's uid.
        String token = cookie.substring(cookie.indexOf("tuya-token=") + "tuya-token=".length()).split(";")[0].trim();
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), WebApis.accountOfToken(server, token));

        // The bridges are granted per page start, so onPageStarted has to run for the trusted URL
        // before any call is made.
        web.getWebViewClient().onPageStarted(webView(browser), page, null);
        call(browser, "nav.title", "{\"title\":\"Help centre\"}");
        assertEquals("Help centre", browser.getTitle().toString());

        call(browser, "token.getToken", "{}");
        // Answers come back as evaluated JavaScript naming the bridge method, so the test waits
        // until the last script mentions token.getToken before looking for the result.
        Screens.await(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains("token.getToken"));
        // The JSON result sits inside a JavaScript string, so its quotes arrive escaped as
        // \"success\":true.
        assertTrue(web.getLastEvaluatedJavascript().contains("\\\"success\\\":true"));
        call(browser, "appInfo.appScheme", null);
        // appInfo.appScheme takes no arguments, so null is passed; its answer is recognised by the
        // scheme text appearing in the script.
        Screens.await(() -> web.getLastEvaluatedJavascript().contains("syteNo"));
        call(browser, "nav.apiRequest", "{\"api\":\"tuya.m.user.info.get\",\"version\":\"1.0\"}");
        Screens.await(() -> web.getLastEvaluatedJavascript().contains("nav.apiRequest"));
        assertTrue(web.getLastEvaluatedJavascript().contains("\\\"success\\\":true"));

        // The button's URL is the same trusted page with a query, and the toolbar's commit item
        // must become visible and carry the given title.
        call(browser, "nav.setRightUrlButton", "{\"title\":\"More\",\"url\":\"" + page + "?more\"}");
        assertTrue(browser.getToolBar().getMenu().findItem(R.id.action_commit).isVisible());
        assertEquals("More", browser.getToolBar().getMenu().findItem(R.id.action_commit).getTitle().toString());

        // The phone bridge opens a dialog; tapping its copy view must put the exact number on the
        // clipboard.
        call(browser, "phone.handlePhoneNumber", "{\"phoneNumber\":\"4001234567\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4001234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // an app link from the trusted page opens its route; the phone binding link (J13) the bind page
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(browser), "syteno://messageCenter"));
        // A true return means the WebView does not load the link itself; Screens.follow then opens
        // the activity the browser started.
        assertTrue(Screens.follow(browser) instanceof MessageActivity);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(browser), "syteno://bind_cellphonestyle1"));
        assertEquals("Bind phone number", Screens.follow(browser).getTitle().toString());
    }

    // a page of another host gets no cookie and no bridges, and its app links are dropped
    @Test
    public void otherHostGetsNoBridges() throws Exception {
        // A host that only differs from the server's own, so no cookie and no bridges may reach
        // it.
        String page = "http://pages.example.invalid/offer";
        final HybridBrowserActivity browser = open(page);
        final ShadowWebView web = shadowOf(webView(browser));
        Screens.await(() -> page.equals(web.getLastLoadedUrl()));
        assertNull(CookieManager.getInstance().getCookie("pages.example.invalid"));
        web.getWebViewClient().onPageStarted(webView(browser), page, null);
        // The bridge object exists but has nothing registered for this page, so the call answers
        // with text containing "no bridge object".
        assertTrue(call(browser, "token.getToken", "{}").contains("no bridge object"));
        // The app link is still consumed (true), but nothing is started and the browser stays
        // open, so the link is dropped rather than followed.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(browser), "syteno://messageCenter"));
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertFalse(browser.isFinishing());
    }

    // J16: the account termination page's "user.logoff" deletes the account and opens the login page
    @Test
    public void terminationPageDeletesAccount() throws Exception {
        // The shell is launched first so the termination page has a parent activity and the
        // logged-in home has loaded.
        final Activity shell = Screens.launch();
        // the home tab has its family (a family loading at log-off would be announced after it)
        Screens.await(() -> Screens.texts(shell).contains("My Home"));
        // The page URL is passed under the extra key "Uri".
        android.content.Intent intent = new android.content.Intent(shell, TerminateHybridBrowserActivity.class)
                .putExtra("Uri", "https://help.example/faq/logoff");
        final TerminateHybridBrowserActivity page = Robolectric.buildActivity(TerminateHybridBrowserActivity.class, intent).setup().get();
        // This page's WebView is the first child of the content frame, unlike the hybrid
        // browser's.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The termination page keeps navigation to another host inside the app's handling (true)
        // instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/"));
        call(web, "user.logoff", null);
        // Log-off runs asynchronously; the page finishing marks that the account deletion and
        // logout are done, so the checks below only run after it.
        Screens.await(page::isFinishing);
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(LoginActivity.class, Screens.follow(page).getClass());
        // The account is gone from the cloud itself, not just logged out locally.
        assertNull(com.tuya.smart.stub.cloud.HomeCloud.of(server).findAccount("amy@example.com"));
    }

    /**
     * Launches the app shell and builds the browser from the intent that the browser's own factory
     * method makes, so the extras match what the app sends.
     */
    private static HybridBrowserActivity open(String page) {
        Activity shell = Screens.launch();
        return Robolectric.buildActivity(HybridBrowserActivity.class,
                HybridBrowserActivity.getHybridBrowserIntent(shell, page)).setup().get();
    }

    private static WebView webView(HybridBrowserActivity browser) {
        // The WebView is looked for among the siblings of the title's divider line; the first
        // WebView there is returned, and null when that parent holds none.
        android.view.ViewGroup group = (android.view.ViewGroup) browser.findViewById(R.id.v_title_down_line).getParent();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
        }
        return null;
    }

    /** What a page's window._dsbridge.call(name, args) does. */
    private static String call(HybridBrowserActivity browser, String name, String args) throws Exception {
        // Acts as a page's window._dsbridge.call(name, args), using the browser's WebView.
        return call(webView(browser), name, args);
    }

    private static String call(WebView web, String name, String args) throws Exception {
        // The interface is fetched from the shadow under the name the pages use, so a page without
        // bridges still gets an object whose call reports it.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // The object's class is not known to be public, so the reflective call is made accessible
        // before invoking it.
        call.setAccessible(true);
        String answer = (String) call.invoke(bridge, name, args);
        // Bridge handlers post their UI work to the main looper; idling it runs that work before
        // the caller asserts on titles, menus or dialogs.
        ShadowLooper.idleMainLooper();
        return answer;
    }
}
