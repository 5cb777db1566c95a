/*
 * Exercises the live camera panel's controls against CameraFixture. Each test opens the panel once
 * live video plays, acts through visible labels or view ids, then polls with Screens.await until
 * the effect reaches the P2pCamera's flags and counters or the device's dps map. touch sends raw
 * down and up events for the press-and-hold direction pad. The landscape tests set the resource
 * qualifier and call onConfigurationChanged by hand, since the panel handles orientation changes
 * itself. Settings on cam.config or cam.dev are made before openLivePanel so the panel loads with
 * them.
 */
package com.tuya.smart.camera;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.Screens;
import com.tuya.smart.camera.activity.MotionMonitorActivity;
import com.tuya.smart.camera.typlayer.activity.TYCameraPanelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// J53-J57 from the live panel: pan/tilt, talk, record and snapshot, playback of the day's
// recordings, clarity and motion detection reach the stand-in camera (its P2P side or its dps in
// the cloud stand-in)
@RunWith(RobolectricTestRunner.class)
public class CameraControlTest {

    private CameraFixture cam;
    private TYCameraPanelActivity panel;

    @Before
    public void setUp() throws Exception {
        cam = new CameraFixture("control@example.com");
    }

    @After
    public void tearDown() {
        cam.close(panel);
    }

    /**
     * Builds a single-pointer event at point (0,0) whose down time and event time are both now;
     * only the action differs between press and release.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event came from MotionEvent's pool through obtain, so it is handed back once
        // dispatched.
        event.recycle();
    }

    // J53: holding "Left" on the direction pad turns the camera left (dp 119), lifting the finger stops it (dp 116)
    @Test
    public void directionPadTurnsTheCamera() throws Exception {
        panel = cam.openLivePanel();
        Screens.tap(panel, "Direction");
        // The direction pad is a dialog fragment found by its tag; its buttons sit in the dialog's
        // own window, not the activity's view tree, so the search starts at that window's decor
        // view.
        DialogFragment dialog = (DialogFragment) panel.getSupportFragmentManager().findFragmentByTag("ptz_dialog");
        View left = Screens.find(dialog.getDialog().getWindow().getDecorView(), "Left");
        touch(left, MotionEvent.ACTION_DOWN);
        // dp 119 is an enum, so its value arrives as a string.
        Screens.await(() -> "6".equals(cam.dev.dps.get("119")));
        touch(left, MotionEvent.ACTION_UP);
        Screens.await(() -> Boolean.TRUE.equals(cam.dev.dps.get("116")));
    }

    // J55: "Speak" starts the camera's talk-back and a second tap stops it, on the control board and,
    // with the phone turned to landscape, over the full-screen video; each tap waits for the
    // camera's answer to reach the page (the full-screen "Speak" shows it)
    @Test
    public void speakStartsAndStopsTalking() throws Exception {
        panel = cam.openLivePanel();
        // The full-screen "Speak" view's selected state follows the camera's answer, so waiting on
        // it together with the camera's flag proves the answer reached the page.
        View talking = panel.findViewById(R.id.iv_camera_speak_screen);
        Screens.await(() -> Screens.texts(panel).contains("Speak"));
        Screens.tap(panel, "Speak");
        Screens.await(() -> cam.camera.talking && talking.isSelected());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        Screens.tap(panel, "Speak");
        Screens.await(() -> !cam.camera.talking && !talking.isSelected());

        panel.findViewById(R.id.iv_full_screen).performClick();
        // The click only requests landscape; the lines below apply the turn that a real phone
        // would make.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, panel.getRequestedOrientation());
        // the phone turns as the page asks (the page handles the change itself)
        RuntimeEnvironment.setQualifiers("+land");
        // Because the panel handles configuration changes itself, the new configuration is
        // delivered by calling onConfigurationChanged directly rather than by recreating the
        // activity.
        panel.onConfigurationChanged(panel.getResources().getConfiguration());
        // In landscape the control board with "Direction" is hidden while "Speak" stays, which
        // shows the full-screen layout is in place.
        Screens.await(() -> !Screens.texts(panel).contains("Direction") && Screens.texts(panel).contains("Speak"));
        Screens.tap(panel, "Speak");
        Screens.await(() -> cam.camera.talking && talking.isSelected());
        Screens.tap(panel, "Speak");
        Screens.await(() -> !cam.camera.talking && !talking.isSelected());
    }

    // J55: on a camera that talks one way at a time (call mode 1) the sound is muted; "Speak" over
    // the full-screen video starts the talk and leaves the sound muted
    @Test
    public void oneWaySpeakKeepsTheSoundMuted() throws Exception {
        cam.config.callMode = 1;
        panel = cam.openLivePanel();
        View mute = panel.findViewById(R.id.iv_camera_mute_preview_screen);
        View talking = panel.findViewById(R.id.iv_camera_speak_screen);
        // The sound must already be muted before going full screen, so the final assertion shows
        // talking left it muted rather than muting it.
        Screens.await(mute::isSelected);
        panel.findViewById(R.id.iv_full_screen).performClick();
        RuntimeEnvironment.setQualifiers("+land");
        panel.onConfigurationChanged(panel.getResources().getConfiguration());
        Screens.await(() -> !Screens.texts(panel).contains("Direction") && Screens.texts(panel).contains("Speak"));
        Screens.tap(panel, "Speak");
        Screens.await(() -> cam.camera.talking && talking.isSelected());
        assertTrue(mute.isSelected());
    }

    // J55: a camera with a microphone and no speaker (capability 1) offers the mute control and no
    // "Speak"; a tap on the control mutes the sound
    @Test
    public void microphoneOnlyCameraOffersMuteButNoSpeak() throws Exception {
        cam.config.hardwareCapability = new int[]{1};
        panel = cam.openLivePanel();
        // The control may be missing or disabled at first, so both are polled before it is used.
        Screens.await(() -> Screens.find(panel, "Mute") != null && Screens.find(panel, "Mute").isEnabled());
        View mute = Screens.find(panel, "Mute");
        assertFalse(Screens.texts(panel).contains("Speak"));
        // The starting state is read rather than assumed; the test only needs the click to flip it
        // and the control to be enabled again.
        boolean muted = mute.isSelected();
        mute.performClick();
        Screens.await(() -> mute.isSelected() != muted && mute.isEnabled());
    }

    // J56: "Record" records the video to a file until tapped again; "Screenshot" saves a picture
    @Test
    public void recordAndScreenshotSaveFiles() throws Exception {
        panel = cam.openLivePanel();
        Screens.tap(panel, "Record");
        // Exactly one started recording; the second tap must stop it, which the "Video saved"
        // toast confirms.
        Screens.await(() -> cam.camera.recordsStarted.get() == 1);
        Screens.tap(panel, "Record");
        Screens.await(() -> "Video saved".equals(ShadowToast.getTextOfLatestToast()));
        Screens.tap(panel, "Screenshot");
        Screens.await(() -> cam.camera.snapshots.get() == 1);
        Screens.await(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Camera");
        String[] files = dir.list();
        // The video and the screenshot both land in the Camera folder under external storage, so
        // two files means one of each.
        assertTrue(files != null && files.length == 2);
    }

    // J54: the playback tab plays the first of today's recordings from the SD card and shows them on the ruler
    @Test
    public void playbackPlaysTodaysRecording() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int start = (int) (System.currentTimeMillis() / 1000) - 3600;
        // The later recording is added first, so the panel must pick the earliest by time and not
        // by order of arrival; both lie within the last hour.
        cam.camera.addRecording(today, start + 600, start + 900);
        cam.camera.addRecording(today, start, start + 300);
        panel = cam.openLivePanel();
        Screens.tap(panel, "Playback");
        Screens.await(() -> Screens.texts(panel).contains("2 recordings"));
        // lastPlayback holds the first recording's start, its end, then start again: with start
        // 1000 it reads "1000 1300 1000".
        assertEquals(start + " " + (start + 300) + " " + start, cam.camera.lastPlayback);
    }

    // J57: the clarity button switches the camera from standard to high definition
    @Test
    public void clarityButtonSwitchesToHd() throws Exception {
        panel = cam.openLivePanel();
        Screens.await(() -> Screens.texts(panel).contains("SD"));
        Screens.tap(panel, "SD");
        Screens.await(() -> Screens.texts(panel).contains("HD"));
        // The camera's clarity field holds the value the panel sent when it switched to HD.
        assertEquals(4, cam.camera.clarity);
    }

    // J57: "Motion detection" opens the camera's motion detection page, whose switch turns dp 134 on
    @Test
    public void motionDetectionSwitchTurnsItOn() throws Exception {
        panel = cam.openLivePanel();
        Screens.tap(panel, "Motion detection");
        // The cast fails at once if the tap opened another page.
        final MotionMonitorActivity page = (MotionMonitorActivity) Screens.follow(panel);
        // The new page's switch carries the same label, so the search is made in that page.
        Screens.find(page, "Motion detection").performClick();
        Screens.await(() -> Boolean.TRUE.equals(cam.dev.dps.get("134")));
    }

    // J57: "Light" switches the camera's light on (dp 138) and shows the camera's report; a second tap
    // switches it off
    @Test
    public void lightButtonSwitchesTheLight() throws Exception {
        panel = cam.openLivePanel();
        Screens.await(() -> Screens.texts(panel).contains("Light"));
        Screens.tap(panel, "Light");
        // Both the dp and the button's selected state are awaited, so the camera's report must
        // reach the page, not only the command reach the camera.
        Screens.await(() -> Boolean.TRUE.equals(cam.dev.dps.get("138")) && lightButton().isSelected());
        Screens.tap(panel, "Light");
        Screens.await(() -> Boolean.FALSE.equals(cam.dev.dps.get("138")) && !lightButton().isSelected());
    }

    /** The control board's "Light" button (its word's nearest clickable parent). */
    private View lightButton() {
        View view = Screens.find(panel, "Light");
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    // J57: a camera reporting a faulty SD card offers to format it on the playback tab; formatting runs to the end
    @Test
    public void faultySdCardIsFormatted() throws Exception {
        // Set before opening so the panel reads the faulty state as it loads.
        cam.dev.dps.put("110", 2);
        panel = cam.openLivePanel();
        Screens.tap(panel, "Playback");
        Screens.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The latest dialog is the offer to format; its positive button starts formatting.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // dp 117 appears once the camera has taken the format command.
        Screens.await(() -> cam.dev.dps.containsKey("117"));
        // the panel asks for the progress a second after the camera took the command
        Screens.await(() -> {
            // Each poll moves the main looper a full second so the delayed progress request runs.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return "SD card formatted".equals(ShadowToast.getTextOfLatestToast());
        });
        // The progress dp must end at 100 once formatting has finished.
        assertEquals(100, cam.dev.dps.get("117"));
    }
}
