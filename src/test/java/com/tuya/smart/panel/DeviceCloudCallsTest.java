/*
 * Exercises cloud calls made through the Business result-listener interface against a local test
 * cloud, which DetailsFixture starts for each test and tearDown stops. Each call is handed a
 * Reply, which keeps either the result or the error code and then sets a volatile flag. The test
 * blocks in Reply.await until that flag is set, so assertions only ever read a finished answer.
 * The time-zone check also goes through the UI. It waits until the cloud store holds the phone's
 * zone before it opens the device information page, so the page can only show the new value.
 */
package com.tuya.smart.panel;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.DetailsFixture;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TimeZone;

import unnamed.ApiBusiness;
import unnamed.DevPropertyApi;
import unnamed.ProductNameBusiness;
import unnamed.TimezoneApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J40, J41: the device property calls (whose callers, the device and group panels, are not in the
// build yet) and the cloud wrappers that nothing calls, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class DeviceCloudCallsTest {

    /**
     * Built anew for each test from an account name, the device id "plug-1", its name and its
     * product id; its server is stopped after each test.
     */
    private DetailsFixture fx;

    @Before
    public void setUp() throws Exception {
        fx = new DetailsFixture("calls@example.com", "plug-1", "Plug", "p-plug");
    }

    @After
    public void tearDown() {
        TestCloud.stop(fx.server);
    }

    // J40: a saved property is read back; a device of no home of the user's is refused
    @Test
    public void propertiesAreSavedAndReadBack() throws Exception {
        // The save is awaited before the read starts, otherwise the read could race the write and
        // miss "night".
        Reply<Boolean> saved = new Reply<>();
        new DevPropertyApi().saveProperty(0, "plug-1", "led_mode", "night", saved);
        saved.await();
        Reply<Map> read = new Reply<>();
        // The result comes back as a raw Map of property names to values.
        new DevPropertyApi().getProperty(0, "plug-1", read);
        assertEquals("night", read.await().value.get("led_mode"));

        Reply<Map> foreign = new Reply<>();
        // A device id that is not in any of the user's homes answers through onFailure, so
        // errorCode is set and value stays null.
        new DevPropertyApi().getProperty(0, "nobody-s-plug", foreign);
        assertEquals("DEVICE_NOT_EXIST", foreign.await().errorCode);
    }

    // J41: the phone's time zone given to the device shows on its information page; the product
    // name and the client config come back as the cloud keeps them
    @Test
    public void uncalledWrappersWork() throws Exception {
        // updateTimezone takes no listener, so the test polls the server's store until the
        // device's timezoneId equals the JVM's default zone id.
        new TimezoneApi().updateTimezone("plug-1");
        String zone = TimeZone.getDefault().getID();
        DetailsFixture.await(() -> zone.equals(fx.server.store().findDevice("plug-1").timezoneId));
        // The page is opened only after the store holds the zone, so the information page cannot
        // show an older value.
        Activity more = DetailsFixture.morePage(fx.showHomePage("Plug"), "plug-1", "Plug");
        DetailsFixture.tapRow(more, "Device information");
        final Activity info = Screens.follow(more);
        DetailsFixture.await(() -> Screens.texts(info).contains(zone));

        // Both values are written straight into the store and then read back through the app's
        // wrappers.
        fx.server.store().putProduct("p-plug", "Smart plug");
        fx.server.store().putClientConf("feedback", true);
        Reply<String> name = new Reply<>();
        new ProductNameBusiness().getProductName("p-plug", name);
        assertEquals("Smart plug", name.await().value);
        Reply<JSONObject> conf = new Reply<>();
        new ApiBusiness().requestClientConfig(conf);
        assertTrue(conf.await().value.getBooleanValue("feedback"));
    }

    /** What a Business call answered. */
    private static class Reply<T> implements Business.ResultListener<T> {
        /**
         * done is volatile because the listener may run on another thread while await polls it;
         * value and errorCode are written before done, so a reader that sees done true also sees
         * them.
         */
        volatile boolean done;
        T value;
        String errorCode;

        public void onSuccess(BusinessResponse response, T result, String api) {
            value = result;
            done = true;
        }

        /**
         * On failure only the error code is kept; the result argument is ignored.
         */
        public void onFailure(BusinessResponse response, T result, String api) {
            errorCode = response.getErrorCode();
            done = true;
        }

        /**
         * Returns itself, so a test can chain await().value or await().errorCode.
         */
        Reply<T> await() throws Exception {
            DetailsFixture.await(() -> done);
            return this;
        }
    }
}
