/*
 * Drives the camera panel in Robolectric through a CameraFixture. One test goes from the live
 * panel to settings, then to the chime page, picks the digital chime, raises its run time by one
 * second and checks the values sent to the fixture's device dps. The other opens the chime page
 * for a device id that the home does not hold and checks that both the chime page and the settings
 * page finish. Both tests reach settings through the panel's toolbar menu in openSettings, and
 * tearDown closes whichever panel the test stored.
 */
package com.tuya.smart.camera;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.tuya.smart.Screens;
import com.tuya.smart.camera.activity.CameraSettingActivity;
import com.tuya.smart.camera.activity.SelectBellTypeActivity;
import com.tuya.smart.camera.typlayer.activity.TYCameraPanelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J58: the panel's settings show the doorbell chime; choosing the digital chime with its run time
// and finishing sets the camera's chime dps (165, 166) and closes the page
@RunWith(RobolectricTestRunner.class)
public class CameraChimeTest {

    /**
     * Made fresh before each test and closed in tearDown together with the panel it opened.
     */
    private CameraFixture cam;
    /**
     * Set by each test so that tearDown can hand the opened panel to cam.close.
     */
    private TYCameraPanelActivity panel;

    @Before
    public void setUp() throws Exception {
        // The fixture is built from an account string before any page is opened.
        cam = new CameraFixture("chime@example.com");
    }

    @After
    public void tearDown() {
        cam.close(panel);
    }

    @Test
    public void digitalChimeWithItsRunTimeIsSetOnTheCamera() throws Exception {
        // This test opens the panel through openLivePanel; the unknown-camera test below uses
        // openPanel.
        panel = cam.openLivePanel();
        final Activity settings = openSettings();
        assertTrue(settings instanceof CameraSettingActivity);
        // The row is matched by its whole text, which joins the label and the current chime type
        // with two spaces, so the label must stay exactly as shown.
        Screens.tap(settings, "Chime  Mechanical");
        final Activity chime = Screens.follow(settings);
        assertTrue(chime instanceof SelectBellTypeActivity);
        Screens.tap(chime, "Digital");
        // The digital chime shows a 10 second run time by default; one tap on the add button below
        // must make it 11.
        Screens.await(() -> Screens.texts(chime).contains("Ring for 10 s"));
        chime.findViewById(R.id.iv_add_time).performClick();
        Screens.await(() -> Screens.texts(chime).contains("Ring for 11 s"));
        Screens.tap(chime, "Finish");
        Screens.await(chime::isFinishing);
        // Dp 165 is compared with the string "1", while dp 166 is compared with the integer 11, so
        // the types the page sends matter as well as the values.
        assertEquals("1", cam.dev.dps.get("165"));
        assertEquals(11, cam.dev.dps.get("166"));
    }

    // the chime page of a camera that the home no longer holds closes the camera pages
    @Test
    public void chimePageOfAnUnknownCameraClosesTheCameraPages() throws Exception {
        panel = cam.openPanel();
        Activity settings = openSettings();
        // Starts the chime page straight from settings with a device id the home lacks and request
        // code 1, instead of tapping the chime row.
        SelectBellTypeActivity.gotoSelectBellTypeActivity("cam-gone", settings, 1);
        Activity chime = Screens.follow(settings);
        // The chime page is already finishing as soon as it has been started, and so is the
        // settings page that opened it.
        assertTrue(chime.isFinishing());
        assertTrue(settings.isFinishing());
    }

    /**
     * Runs the toolbar's settings menu item through performIdentifierAction with no flags, then
     * returns the page that the panel started.
     */
    private Activity openSettings() {
        Toolbar toolbar = (Toolbar) panel.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.camera_menu_setting, 0);
        return Screens.follow(panel);
    }
}
