/*
 * Checks the camera panel's connect path using CameraFixture: a camera that answers yields live
 * video, exactly one P2P connection and the control board, while one that accepts the link but
 * never answers yields the failure message, a retry offer and no counted connection.
 */
package com.tuya.smart.camera;

import com.tuya.smart.Screens;
import com.tuya.smart.camera.typlayer.activity.TYCameraPanelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// J51, J52: tapping a camera on the home list opens its panel (route "camera_panel"), which gets the
// camera's P2P settings from the cloud, connects to the camera and shows its live video
@RunWith(RobolectricTestRunner.class)
public class CameraPanelTest {

    private CameraFixture cam;
    private TYCameraPanelActivity panel;

    @Before
    public void setUp() throws Exception {
        cam = new CameraFixture("camera@example.com");
    }

    @After
    public void tearDown() {
        cam.close(panel);
    }

    @Test
    public void tappingACameraOpensItsPanelWithLiveVideo() throws Exception {
        panel = cam.openLivePanel();
        assertTrue(Screens.texts(panel).contains(CameraFixture.NAME));
        // One connection means the panel connected once and did not reconnect while loading.
        assertEquals(1, cam.camera.connections.get());
        // Either flag shows video flowed, allowing for a stream that has already ended.
        assertTrue(cam.camera.streaming || cam.camera.framesSent() > 0);
        // the control board offers the camera's functions
        assertTrue(Screens.texts(panel).contains("Direction"));
        assertTrue(Screens.texts(panel).contains("Record"));
    }

    // a camera that takes the link and never answers: the panel says the connection failed and
    // offers to retry
    @Test
    public void aCameraThatDoesNotAnswerShowsTheConnectionFailed() throws Exception {
        // Shortens the panel's P2P wait to 500 ms through this property so the failure shows
        // quickly; the finally block clears it so later tests keep the normal wait.
        System.setProperty("tuya.camera.p2p.timeout", "500");
        cam.camera.answering = false;
        try {
            panel = cam.openPanel();
            Screens.await(() -> Screens.texts(panel).contains("Connection failed"));
            assertTrue(Screens.texts(panel).contains("Retry"));
            // connections counts only answered links, so a silent camera leaves it at 0.
            assertEquals(0, cam.camera.connections.get());
        } finally {
            System.clearProperty("tuya.camera.p2p.timeout");
        }
    }
}
