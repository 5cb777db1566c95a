package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.PairingApis;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceEZFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.concurrent.Callable;

import unnamed.PageNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J6 (addDevice, smart_gateway), J76-J78, J83, J84, J87: device pairing from the app shell against
// the cloud stand-in; the device's side is PairingApis.powerOn
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    private CloudServer server;
    private HomeCloud cloud;
    private long homeId;
    private Activity shell;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        UserManager.getInstance().removeUser();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logIn(server, "pair@example.com", "abc123");
        homeId = createHome();
        FamilyManager.getInstance().updateCurrentFamilyId(homeId);
        shell = Screens.launch();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // J6, J76: "addDevice" opens the type chooser with the cloud's catalogue
    @Test
    public void addDeviceOpensTypeChooser() throws Exception {
        Activity types = openTypes();
        assertTrue(Screens.texts(types).contains("Light"));
    }

    // J77: a Wi-Fi type, then the phone's network and its password, gets a pairing token
    @Test
    public void wifiCredentialsGetToken() throws Exception {
        FragmentActivity config = enterWifi();
        assertNotNull(PairingApis.of(server).lastToken(homeId));
        assertNotNull(fragment(config, EZBindDeviceFragment.class));
    }

    // J78, J83: the device registers with the token, the success page follows and the device is in
    // the home
    @Test
    public void poweredDeviceReachesSuccessPage() throws Exception {
        final FragmentActivity config = enterWifi();
        final String devId = PairingApis.of(server).powerOn(PairingApis.of(server).lastToken(homeId), "Desk socket", "p-1");
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return fragment(config, BindDeviceSuccessFragment.class) != null;
            }
        });
        assertEquals(homeId, cloud.findDev(devId).gid);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(config).contains("Desk socket");
            }
        });
    }

    // J84: no device within the timeout shows the failure page
    @Test
    public void noDeviceShowsFailurePage() throws Exception {
        final FragmentActivity config = enterWifi();
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                return fragment(config, BindDeviceEZFailureFragment.class) != null;
            }
        });
    }

    // J6, J87: "smart_gateway" shows the gateway's sub-devices
    @Test
    public void gatewayShowsSubDevices() throws Exception {
        cloud.addDevice(homeId, "gw-1", "Hub", "p-gw");
        cloud.addDevice(homeId, "sub-1", "Door sensor", "p-sub");
        DeviceCloud.of(cloud).state("sub-1").meshId = "gw-1";
        refreshHome();
        new PageNavigator().openGateway(shell, "gw-1");
        final Activity gateway = Screens.follow(shell);
        assertTrue(gateway instanceof SmartGatewayActivity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(gateway).contains("Door sensor");
            }
        });
    }

    private Activity openTypes() throws Exception {
        new PageNavigator().openAddDevice(shell);
        final Activity types = Screens.follow(shell);
        assertTrue(types instanceof DeviceAllTypeActivity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(types).contains("Socket");
            }
        });
        return types;
    }

    /**
     * Socket (EZ) -> the mode's tips -> next -> the Wi-Fi chooser with the phone's network "Home"
     * -> password -> next; returns the pairing page once the token came back.
     */
    private FragmentActivity enterWifi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setFrequency(2412);
        shadowOf(wifi).setConnectionInfo(info);

        Activity types = openTypes();
        click(types, "Socket");
        final Activity config = Screens.follow(types);
        assertTrue(config instanceof DeviceEzConfigActivity);
        config.findViewById(R.id.tv_add_next).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment((FragmentActivity) config, WifiChooseFragment.class) != null
                        && "Home".equals(((TextView) config.findViewById(R.id.tv_wifi_ssid)).getText().toString());
            }
        });
        ((EditText) config.findViewById(R.id.et_wifi_pass)).setText("wifi-pass");
        config.findViewById(R.id.tv_wifi_next).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment((FragmentActivity) config, EZBindDeviceFragment.class) != null;
            }
        });
        return (FragmentActivity) config;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private long createHome() throws Exception {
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
        return home[0].getHomeId();
    }

    private void refreshHome() throws Exception {
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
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

    /**
     * Runs the main looper until the condition holds, for at most 15 s of real time.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
