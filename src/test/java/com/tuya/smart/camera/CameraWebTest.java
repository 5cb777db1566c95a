/*
 * Opens the hybrid browser activity directly with the intent its static builder makes for a page
 * served by the test cloud server. It then waits until the WebView cookie store holds a tuya-token
 * cookie for that page's host, cuts the token out of the cookie string and resolves it back to an
 * account on the server, which must be the logged-in user's uid.
 */
package com.tuya.smart.camera;

import android.net.Uri;
import android.webkit.CookieManager;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.camera.activity.TuyaHyBridBrowserActivity;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.WebApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

// J59: the camera's web page (nothing in the app opens it yet: opened as a camera page would) loads
// with the user's token from the cloud as the page host's cookie
@RunWith(RobolectricTestRunner.class)
public class CameraWebTest {

    private CloudServer server;

    @Before
    public void setUp() {
        server = TestCloud.start();
        // Drops any stored user so the login below starts from nothing.
        UserManager.getInstance().removeUser();
        TestCloud.logInWithHome(server, "web@example.com", "abc123");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    @Test
    public void cameraPageGetsTheUsersToken() throws Exception {
        final String page = server.putPage("cloud-storage", "<html><body>Cloud storage</body></html>");
        Robolectric.buildActivity(TuyaHyBridBrowserActivity.class,
                TuyaHyBridBrowserActivity.gotoTuyaBridBrowserActivity(RuntimeEnvironment.getApplication(), page)).setup();
        final String host = Uri.parse(page).getHost();
        // The cookie is written after the page starts loading, so the host's cookie is polled
        // until the token appears.
        Screens.await(() -> {
            String cookie = CookieManager.getInstance().getCookie(host);
            return cookie != null && cookie.contains("tuya-token=");
        });
        String cookie = CookieManager.getInstance().getCookie(host);
        // Takes the text after "tuya-token=" up to the next ";": for "a=1; tuya-token=xyz; b=2"
        // the remainder "xyz; b=2" splits to "xyz".
        String token = cookie.substring(cookie.indexOf("tuya-token=") + "tuya-token=".length()).split(";")[0].trim();
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), WebApis.accountOfToken(server, token));
    }
}
