package com.tuya.smart.homepage;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J23/J24: the home tab's page lists the current family's devices by room and toggles a device's switch,
// against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private CloudServer server;
    private HomeCloud cloud;
    private long homeId;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.a().clear();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logIn(server, "home@example.com", "abc123");
        homeId = createHome().getHomeId();
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1").dps.put("1", false);
        addToRoom(homeDetail().getRooms().get(0).getRoomId(), "dev-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // J23: the page of the home tab lists the device under its room
    @Test
    public void homePageListsTheDeviceUnderItsRoom() throws Exception {
        final Activity host = showHomePage();
        List<String> texts = Screens.texts(host);
        assertTrue(texts.contains("Living room"));
        assertTrue(texts.contains("Lamp"));
    }

    // J24: the device's switch on the page turns its switch dp on in the cloud
    @Test
    public void switchTogglesTheDpInTheCloud() throws Exception {
        Activity host = showHomePage();
        assertEquals(Boolean.FALSE, cloud.findDev("dev-1").dps.get("1"));
        Button toggle = findButton(host.getWindow().getDecorView(), "Switch");
        assertNotNull(toggle);
        toggle.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.TRUE.equals(cloud.findDev("dev-1").dps.get("1"));
            }
        });
    }

    // ---- helpers ----

    // the shell's tab list does not carry the home tab yet, so the tab's page is hosted on its own
    private Activity showHomePage() throws Exception {
        final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment page = new HomeTabGetter().getTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(host).contains("Lamp");
            }
        });
        return host;
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE
                && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private HomeBean createHome() throws Exception {
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("My Home", 120.1, 30.2, "Hangzhou",
                Collections.singletonList("Living room"), new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home[0] != null;
            }
        });
        return home[0];
    }

    private HomeBean homeDetail() throws Exception {
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home[0] != null;
            }
        });
        return home[0];
    }

    private void addToRoom(long roomId, String devId) throws Exception {
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
