/*
 * Sets up, per test, a running test cloud, a logged-in user with a fresh home made the current
 * family, and the launched app shell, then drives the pairing screens from that shell. The
 * instance steps chain: openEzPage arranges the phone's Wi-Fi and location state and then calls
 * openTypes, and enterWifi calls openEzPage and then enterPassword, which ends in typePassword.
 * The static helpers find fragments and views or wait for them, and all waiting goes through
 * await, which idles the Robolectric main looper and polls for at most 30 s of real time. The
 * server, home id and shell are shared by the steps of one test's instance only.
 */
package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.scan.ScanActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.Callable;

import unnamed.PageNavigator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the pairing tests: a logged-in user with a home and the app shell open, the
 * phone on the Wi-Fi "Home", and the steps of the pairing screens.
 */
final class PairingFlow {

    final CloudServer server;
    final HomeCloud cloud;
    final long homeId;
    final Activity shell;

    PairingFlow(String email) throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        // Clears user and family state held by these singletons, which outlive one instance,
        // before logging in.
        UserManager.getInstance().removeUser();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logIn(server, email, "abc123");
        // The home is created after login and made current before the shell launches, so the shell
        // starts with this user and home in place.
        homeId = createHome();
        FamilyManager.getInstance().updateCurrentFamilyId(homeId);
        shell = Screens.launch();
    }

    /** "addDevice" opens the type chooser with the cloud's catalogue. */
    Activity openTypes() throws Exception {
        new PageNavigator().openAddDevice(shell);
        final Activity types = Screens.follow(shell);
        assertTrue(types instanceof DeviceAllTypeActivity);
        // The catalogue arrives from the cloud asynchronously, so the chooser is returned only
        // once "Socket" is shown, the entry openEzPage clicks.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(types).contains("Socket");
            }
        });
        return types;
    }

    /**
     * The phone on the Wi-Fi "Home" (2.4 GHz, location allowed), then Socket (EZ): the EZ page.
     */
    FragmentActivity openEzPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // All phone state is arranged before openTypes runs, so it is already in place when the
        // Socket page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        // 2412 MHz lies in the 2.4 GHz band.
        shadowOf(info).setFrequency(2412);
        shadowOf(wifi).setConnectionInfo(info);

        Activity types = openTypes();
        click(types, "Socket");
        // The click only starts the next activity; Screens.follow turns that start into the page.
        Activity config = Screens.follow(types);
        assertTrue(config instanceof DeviceEzConfigActivity);
        return (FragmentActivity) config;
    }

    /**
     * The EZ page -> next -> the Wi-Fi chooser with the phone's network "Home" -> the password ->
     * next; returns the pairing page once the token came back.
     */
    FragmentActivity enterWifi(String password) throws Exception {
        FragmentActivity config = openEzPage();
        enterPassword(config, password);
        // The same activity is returned because the pages after the tips are fragments inside it;
        // EZBindDeviceFragment is the one that appears once the token came back.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment(config, EZBindDeviceFragment.class) != null;
            }
        });
        return config;
    }

    /** The mode's tips -> next -> the Wi-Fi chooser with "Home" -> the password -> next. */
    static void enterPassword(final FragmentActivity config, String password) throws Exception {
        config.findViewById(R.id.tv_add_next).performClick();
        typePassword(config, password);
    }

    /** The Wi-Fi chooser with "Home" -> the password -> next. */
    static void typePassword(final FragmentActivity config, String password) throws Exception {
        // The password is typed only after the chooser shows "Home", the SSID put into the
        // connection info by openEzPage.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return fragment(config, WifiChooseFragment.class) != null
                        && "Home".equals(((TextView) config.findViewById(R.id.tv_wifi_ssid)).getText().toString());
            }
        });
        ((EditText) config.findViewById(R.id.et_wifi_pass)).setText(password);
        config.findViewById(R.id.tv_wifi_next).performClick();
        if (password.isEmpty()) { // the page asks whether the network really has no password
            // Idling first lets the dialog be created and shown before the latest one is taken;
            // its positive button confirms the empty password.
            ShadowLooper.idleMainLooper();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The personal centre's "Scan" (camera allowed): the scanner. */
    ScanActivity openScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ViewPager pager = shell.findViewById(com.tuya.smart.appshell.R.id.app_shell_container);
        // The last pager page is expected to hold the personal centre.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View tab = null;
        for (Fragment f : ((AppCompatActivity) shell).getSupportFragmentManager().getFragments()) {
            if (f instanceof MistPersonCenterFragment) {
                tab = f.getView();
            }
        }
        // If no MistPersonCenterFragment was found, tab stays null, find returns null and click
        // fails with "no view with text".
        click(tab, shell.getString(R.string.ty_profile_scan));
        Activity scan = Screens.follow(shell);
        assertTrue(scan instanceof ScanActivity);
        return (ScanActivity) scan;
    }

    /**
     * Puts the code in front of the camera: preview frames with its picture until the page reads it,
     * the code printed at each error-correction level in turn (zxing misses a few single perfect
     * pictures of a code).
     */
    static void show(ScanActivity scan, String code) throws Exception {
        // Reads the page's private fields "camera" and "decoding" by name, so renaming them breaks
        // this helper.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            // Stops as soon as "decoding" is no longer TRUE, also when it is null; if the page
            // never reads the code, the loop simply ends after the last level.
            if (!Boolean.TRUE.equals(ReflectionHelpers.getField(scan, "decoding"))) {
                return;
            }
            // The code is drawn at exactly the preview's size, so matrix cells map one to one onto
            // frame pixels.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height,
                    Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, level));
            // Sized as an NV21 frame: a 640x480 preview gives 307200 luma bytes plus 153600 chroma
            // bytes, 460800 in all; only the luma plane is filled, dark modules 0 and light ones
            // 255, and the chroma stays 0.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
            // Idling after each frame lets the decode result be handled before "decoding" is
            // checked again.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The page the activity opens next, once it has opened one. */
    static Activity awaitNext(final Activity from) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Peeking leaves the start intent in place for Screens.follow to open.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return Screens.follow(from);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only added fragments count; the first match in the manager's order wins and null
            // means none.
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    static int count(FragmentActivity activity, Class<? extends Fragment> type) {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Counts every added instance, so two added fragments of the type give 2.
            n += type.isInstance(f) && f.isAdded() ? 1 : 0;
        }
        return n;
    }

    /**
     * Waits until a fragment of the type is on the page, running the main looper's delays in small
     * steps, so that the pairing's timeouts (100 s and more) do not run out while the devices and
     * the cloud answer in real time.
     */
    static <T extends Fragment> T awaitFragment(final FragmentActivity activity, final Class<T> type) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the looper clock by 100 ms and await sleeps 10 ms of real time
                // between polls, so a 100 s timeout needs at least 1000 polls, that is at least
                // about 10 s of real time, time in which the devices and cloud can answer.
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return fragment(activity, type) != null;
            }
        });
        // Looked up again because await returns nothing; the condition has just held, so this is
        // not null.
        return fragment(activity, type);
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view with text " + text, view);
        // Climbs from the matched text to the first clickable ancestor, since labels inside rows
        // are often not clickable; with no clickable ancestor the topmost View parent is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches too; the search is
        // depth-first and returns the first match in child order.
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

    private long createHome() {
        return TestCloud.createHome("My Home", "Living room").getHomeId();
    }

    void refreshHome() throws Exception {
        // A one-element array lets the anonymous callback set a flag that stays visible here.
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                // A failure throws with the cloud's code; if no callback ever comes, await times
                // out instead.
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
     * Runs the main looper until the condition holds, for at most 30 s of real time.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is in real time, not looper time, so it also holds while the looper is
        // advanced in large steps.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idling before each check runs queued main-thread work first, so a condition already
            // met is seen without a sleep.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the cloud and device threads real time to progress; an
            // exception thrown by the condition ends the wait at once.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
