/*
 * Calls Business subclasses and the log upload through TuyaSmartNetWork against a CloudServer
 * started with a fixed key and secret. setUp points the network layer at the server through a
 * system property, initialises it with the same key pair and installs a session for uid-1;
 * tearDown clears that session before stopping the server. Outcome collects a listener's answer
 * and its await runs the main looper until one arrives. The tests cover a plain call, a session
 * call, a wrong signature, a missing session, an encrypted log upload and a device timezone
 * update.
 */
package com.tuya.smart.common;

import android.app.Application;

import com.tuya.smart.TestCloud;
import com.tuya.smart.android.common.utils.AESUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.CloudStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import unnamed.ProductNameBusiness;
import unnamed.TimezoneApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J129, J130, J41: signed calls of the in-tree Business classes against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudCallTest {

    private CloudServer server;

    /** What the listener got, once it was called on the main thread. */
    private static class Outcome<T> implements Business.ResultListener<T> {
        /**
         * Boolean and not boolean, so null means no callback yet, as distinct from a failure.
         */
        Boolean success;
        BusinessResponse response;
        T result;

        public void onSuccess(BusinessResponse r, T t, String api) {
            response = r; result = t; success = true;
        }

        public void onFailure(BusinessResponse r, T t, String api) {
            response = r; result = t; success = false;
        }

        /**
         * Polls for up to 30 seconds, idling the main looper each turn; on timeout it returns with
         * success still null, so an assertTrue on it then throws while unboxing.
         */
        Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 30000;
            while (success == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = CloudServer.start("test-key", "test-secret");
        // The server's URL reaches the network layer through this system property, set before
        // init.
        System.setProperty(TuyaSmartNetWork.API_URL_PROPERTY, server.getApiUrl());
        TuyaSmartNetWork.init(RuntimeEnvironment.getApplication(), "test-key", "test-secret");
        CloudStore.Session session = server.store().openSession("uid-1");
        // Later calls carry this session, so the server attributes them to uid-1, which the log
        // test checks.
        TuyaSmartNetWork.setSession(session.sid, session.ecode);
    }

    @After
    public void tearDown() {
        TuyaSmartNetWork.setSession(null, null);
        TestCloud.stop(server);
    }

    @Test
    public void serverTimeComesBackAsLong() throws Exception {
        Outcome<Long> out = new Outcome<>();
        new TimeGetBusiness().getServerTime(out);
        assertTrue(out.await().success);
        // The server time is in seconds and must lie within 5 seconds of the local clock.
        assertTrue(Math.abs(out.result - System.currentTimeMillis() / 1000) < 5);
    }

    @Test
    public void sessionCallComesBackAsCallersBean() throws Exception {
        server.store().putProduct("p-1", "Smart Plug");
        Outcome<String> out = new Outcome<>();
        new ProductNameBusiness().getProductName("p-1", out);
        assertTrue(out.await().success);
        assertEquals("Smart Plug", out.result);
    }

    @Test
    public void wrongSignatureIsRefused() throws Exception {
        // Re-initialises with a secret the server doesn't hold, so the request signature no longer
        // matches.
        TuyaSmartNetWork.init(RuntimeEnvironment.getApplication(), "test-key", "not-the-secret");
        Outcome<Long> out = new Outcome<>();
        new TimeGetBusiness().getServerTime(out);
        // assertEquals with false, rather than assertFalse, also fails when no answer came and
        // success is still null.
        assertEquals(false, out.await().success);
        assertEquals(CloudServer.ERROR_SIGN, out.response.getErrorCode());
    }

    @Test
    public void missingSessionIsRefused() throws Exception {
        server.store().putProduct("p-1", "Smart Plug");
        TuyaSmartNetWork.setSession(null, null);
        Outcome<String> out = new Outcome<>();
        new ProductNameBusiness().getProductName("p-1", out);
        assertEquals(false, out.await().success);
        assertEquals(CloudServer.ERROR_SESSION, out.response.getErrorCode());
    }

    @Test
    public void logFileIsUploaded() throws Exception {
        AESUtil aes = new AESUtil();
        aes.setALGO("AES");
        aes.setKeyValue("AES_KEY_16_BYTES".getBytes());
        File file = File.createTempFile("log", ".txt");
        // Each line is encrypted on its own and ends in CRLF; the server must store the decrypted
        // lines joined by "\n".
        Files.write(file.toPath(), (aes.encrypt("line one") + "\r\n" + aes.encrypt("line two") + "\r\n").getBytes());
        new LogUploadBuilder().setFilePath(file.getPath()).setOnlyWifiUpload(false)
                .setContext(RuntimeEnvironment.getApplication()).build().start();
        // The upload takes no listener, so the server's log store is polled for up to 30 seconds
        // instead.
        long end = System.currentTimeMillis() + 30000;
        while (server.store().getLogs().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, server.store().getLogs().size());
        assertEquals("line one\nline two\n", server.store().getLogs().get(0).data);
        assertEquals("uid-1", server.store().getLogs().get(0).uid);
    }

    @Test
    public void deviceTimezoneIsSaved() throws Exception {
        CloudStore.Device device = server.store().putDevice("dev-1", "p-1", "uid-1");
        new TimezoneApi().updateTimezone("dev-1");
        long end = System.currentTimeMillis() + 30000;
        // Only the device record is polled here; the main looper is not idled.
        while (device.timezoneId == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The device's timezone must equal the JVM's default zone id.
        assertEquals(TimeZone.getDefault().getID(), device.timezoneId);
    }
}
