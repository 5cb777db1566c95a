/*
 * Drives the app from its launch screen through the settings route to the network diagnosis page,
 * then checks the report text that page shows. setUp starts a local cloud server and logs a fresh
 * user in with a home. tearDown clears the broker system property and stops the server, so the
 * address set by the test can't carry into later tests. The report is read from the first child of
 * the page's content view. The test waits until that report lists the API host and port as OK and
 * the broker as FAILED.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.net.Uri;
import android.widget.TextView;

import com.tuya.netdiagnosis.ui.NetDiagnosisActivity;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.stub.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UrlRouter;

import static org.junit.Assert.assertTrue;

// J121: network diagnosis from the settings page checks the addresses the settings name
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

    private CloudServer server;

    @Before
    public void setUp() {
        server = TestCloud.start();
        UserManager.getInstance().removeUser();
        TestCloud.logInWithHome(server, "amy@example.com", "abc123");
    }

    @After
    public void tearDown() {
        System.clearProperty(TuyaSmartNetWork.MQTT_URL_PROPERTY);
        TestCloud.stop(server);
    }

    // the cloud stand-in answers; a broker address where nothing listens fails
    @Test
    public void diagnosisReportsEachAddress() throws Exception {
        // Set before the shell launches, so the diagnosis run later in this test uses it as the
        // broker address; tearDown removes it again.
        System.setProperty(TuyaSmartNetWork.MQTT_URL_PROPERTY, "tcp://127.0.0.1:1");
        Activity shell = Screens.launch();
        UrlRouter.execute(UrlRouter.makeBuilder(shell, "setting"));
        final Activity settings = Screens.follow(shell);
        Screens.await(() -> Screens.find(settings, "Network diagnosis") != null);
        Screens.tap(settings, "Network diagnosis");
        final Activity diagnosis = Screens.follow(settings);
        assertTrue(diagnosis instanceof NetDiagnosisActivity);
        Uri api = Uri.parse(server.getApiUrl());
        // The expected line is built from the server's API URL, so a URL on port 8080 gives
        // "host:8080 OK". A URL with no explicit port would give getPort() == -1 and "host:-1 OK".
        final String cloud = api.getHost() + ":" + api.getPort() + " OK";
        Screens.await(() -> report(diagnosis).contains(cloud) && report(diagnosis).contains("127.0.0.1:1 FAILED"));
    }

    private static String report(Activity diagnosis) {
        // Assumes the page's content view holds a TextView as its first child; otherwise the cast
        // throws ClassCastException inside the awaited condition.
        return ((TextView) ((android.view.ViewGroup) diagnosis.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
