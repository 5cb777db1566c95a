/*
 * Builds what the camera tests share: a DetailsFixture user whose home holds cam-1 ("Front door"),
 * its product's dp schema and starting dp values, P2P settings in the cloud and a P2pCamera
 * listening with the same id and secret. Tests open the panel through openPanel or openLivePanel,
 * both starting at the home list as a user would. close must run after every test with whatever
 * panel was opened, including null.
 */
package com.tuya.smart.camera;

import android.app.Activity;

import com.tuya.smart.DetailsFixture;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.camera.typlayer.activity.TYCameraPanelActivity;
import com.tuya.smart.stub.cloud.CameraApis;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.device.P2pCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test helper for the camera jobs: a logged-in user whose home holds a camera ("Front door") in
 * the cloud stand-in, its P2P side on loopback (P2pCamera), and the panel opened from the home
 * list as a user taps it.
 */
final class CameraFixture {
    static final String DEV = "cam-1";
    static final String NAME = "Front door";

    final DetailsFixture fx;
    /**
     * Tests read the camera's flags and counters, the device's dps and the P2P config through
     * these fields; config changes must come before a panel is opened.
     */
    final P2pCamera camera;
    final HomeCloud.Dev dev;
    final CameraApis.Camera config;

    CameraFixture(String email) throws Exception {
        fx = new DetailsFixture(email, DEV, NAME, "p-cam");
        // PTZ, stop, SD card status / format / progress, motion detection, light, chime and its run time
        DeviceCloud.Product product = fx.devices.putProduct("p-cam", "119", "enum", "116", "bool", "110", "value",
                "111", "bool", "117", "value", "134", "bool", "138", "bool", "165", "enum", "166", "value");
        product.uiName = "commonCamera";
        product.category = "sp";
        DeviceCloud.DevState state = fx.devices.state(DEV);
        state.skills.put("p2pType", 2);
        // Every dp command to the device passes through P2pCamera.react to produce the device's
        // reaction.
        state.reaction = dps -> P2pCamera.react(dps);
        dev = fx.cloud.findDev(DEV);
        // Starting values the tests rely on: the chime test sees run time 10 as "Ring for 10 s",
        // and the SD card test overwrites dp 110 with 2 before opening.
        dev.dps.put("110", 1);
        dev.dps.put("134", false);
        dev.dps.put("138", false);
        dev.dps.put("165", "0");
        dev.dps.put("166", 10);
        // The cloud entry and the listening camera must share the id "P2P-CAM-1" and its secret,
        // so the settings the panel fetches lead to this camera.
        config = CameraApis.of(fx.server).putCamera(DEV, "P2P-CAM-1", "secret");
        camera = new P2pCamera("P2P-CAM-1", "secret").listenAsCamera();
        // Granted up front so talk-back can record audio and recordings and screenshots can be
        // written to external storage.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Taps the camera on the home list and returns the panel it opens.
     */
    TYCameraPanelActivity openPanel() throws Exception {
        Activity home = fx.showHomePage(NAME);
        Screens.tap(home, NAME);
        Activity panel = Screens.follow(home);
        // Fails with the opened activity's name when the tap led elsewhere.
        if (!(panel instanceof TYCameraPanelActivity)) {
            throw new AssertionError("opened " + panel);
        }
        return (TYCameraPanelActivity) panel;
    }

    /** The panel once its live video plays. */
    TYCameraPanelActivity openLivePanel() throws Exception {
        final TYCameraPanelActivity panel = openPanel();
        // The panel counts as live once any of its texts starts with "frame ".
        Screens.await(() -> Screens.texts(panel).stream().anyMatch(t -> t.startsWith("frame ")));
        return panel;
    }

    /**
     * Closes the panel as leaving it would (the camera's link and models go with it), then the
     * stand-ins.
     */
    void close(Activity panel) {
        if (panel != null) {
            panel.finish();
            // Under Robolectric finish alone does not destroy the activity, so onDestroy is run
            // through the instrumentation to release the camera link; the null check covers tests
            // that failed before a panel opened.
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(panel);
        }
        // The camera closes after the panel, so the panel tears its link down first, then the
        // cloud server stops.
        camera.close();
        TestCloud.stop(fx.server);
    }
}
