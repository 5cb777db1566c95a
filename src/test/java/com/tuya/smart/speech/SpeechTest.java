/*
 * Checks voice commands end to end under Robolectric. setUp starts a cloud server, clears any
 * signed-in user and family state, logs a user into a new home holding one lamp whose datapoint
 * "1" is false, and makes that home current. openVoicePage taps the home toolbar's speech action
 * and builds SpeechActivity from the intent that tap recorded; say then answers the page's pending
 * recognizer request with the given words. The assertions read the page's texts and the lamp's
 * datapoint through the same server the app talks to.
 */
package com.tuya.smart.speech;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.R;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J33: voice commands from the home page's microphone, carried out by the cloud's voice API
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

    private CloudServer server;
    private HomeCloud cloud;

    @Before
    public void setUp() {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        // Clearing the singletons first keeps a user or family left by an earlier test in this
        // process out of the new login.
        UserManager.getInstance().removeUser();
        FamilyManager.getInstance().onDestroy();
        HomeBean home = TestCloud.logInWithHome(server, "voice@example.com", "abc123");
        // Starting the switch at false lets one test see it turn true and the other see it
        // unchanged.
        cloud.addDevice(home.getHomeId(), "lamp-1", "Lamp", "p-1").dps.put("1", false);
        FamilyManager.getInstance().updateCurrentFamilyId(home.getHomeId());
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J33: "turn on the lamp" turns the lamp's switch on and the page shows the cloud's answer
    @Test
    public void spokenCommandSwitchesTheDevice() throws Exception {
        Activity speech = say(openVoicePage(), "Turn on the Lamp");
        // The reply text is awaited before the datapoint is read, so the check runs only after the
        // page has heard back.
        await(() -> Screens.texts(speech).contains("Lamp is on"));
        assertEquals(Boolean.TRUE, cloud.findDev("lamp-1").dps.get("1"));
    }

    // words the voice API can't act on (no such device, no command) change nothing
    @Test
    public void commandsThatCantBeCarriedOutChangeNothing() throws Exception {
        Activity speech = openVoicePage();
        for (String words : Arrays.asList("turn on the oven", "sing a song")) {
            say(speech, words);
            await(() -> Screens.texts(speech).contains(speech.getString(R.string.speech_failed)));
            // Tapping talk makes the page ask the recognizer again; the next pass's say needs that
            // fresh request to answer.
            speech.findViewById(R.id.speech_talk).performClick();
        }
        assertEquals(Boolean.FALSE, cloud.findDev("lamp-1").dps.get("1"));
    }

    /**
     * Opens the voice page from the home page's microphone.
     */
    private Activity openVoicePage() throws Exception {
        Activity shell = Screens.launch();
        Toolbar toolbar = shell.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        // The speech action's view may not be attached yet when the shell appears, so it is
        // awaited before the click.
        await(() -> toolbar.getMenu().findItem(com.tuya.smart.homepage.R.id.action_speech).getActionView() != null);
        toolbar.getMenu().findItem(com.tuya.smart.homepage.R.id.action_speech).getActionView().performClick();
        Intent open = shadowOf(shell).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the started intent, so the page is built from it here and taken
        // through setup.
        return Robolectric.buildActivity(SpeechActivity.class, open).setup().get();
    }

    /**
     * Answers the page's request to the speech recognizer with the words.
     */
    private Activity say(Activity speech, String words) {
        ShadowActivity.IntentForResult listen = shadowOf(speech).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
        // The recognizer's answer is a one-element list in EXTRA_RESULTS, returned with RESULT_OK
        // to the intent the page started.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(speech).receiveResult(listen.intent, Activity.RESULT_OK, heard);
        // The page must show the heard words, which proves the result reached it.
        assertTrue(Screens.texts(speech).contains(words));
        return speech;
    }
}
