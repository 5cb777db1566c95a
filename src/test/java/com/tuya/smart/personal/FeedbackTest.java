/*
 * Exercises the feedback screens: the list page reached from the personal tab's menu URL, the type
 * chooser, the submit form and the per-topic conversation. setUp starts a local cloud and logs a
 * user in. It then queries the home list for the first home's id and adds a device named Lamp with
 * product p-1 to that home. This gives the chooser a device entry and the panel route a known
 * product. submit types text, clicks the submit button and idles the main looper, so toasts and
 * finishing can be checked right after. openFeedback builds the extras a device panel passes to
 * the add_feedback route.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.MenuUrlUtils;
import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J120: feedback from the personal tab's "helpAndFeedBack" row and a device's "add_feedback" route
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        UserManager.getInstance().removeUser();
        TestCloud.logInWithHome(server, "amy@example.com", "abc123");
        // A one-element array lets the anonymous callback hand the id back to setUp. The wait
        // below treats 0 as "not yet", so it relies on a real home id never being 0.
        final long[] homeId = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(java.util.List<com.tuya.smart.home.sdk.bean.HomeBean> list) {
                homeId[0] = list.get(0).getHomeId();
            }

            @Override
            public void onError(String code, String msg) {
                // An error callback throws rather than leaving homeId at 0 for the wait to stall
                // on.
                throw new AssertionError(msg);
            }
        });
        Screens.await(() -> homeId[0] != 0);
        // Product p-1 is the one the panel test expects to succeed with; p-x has no device in this
        // home.
        HomeCloud.of(server).addDevice(homeId[0], "dev-1", "Lamp", "p-1");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // a feedback about a device: picked from the user's devices, refused empty or too long, then
    // listed in its conversation, which takes a second one, and on the feedback page
    @Test
    public void writeFeedbackAboutDevice() throws Exception {
        Activity shell = Screens.launch();
        UrlRouter.open(shell, MenuUrlUtils.buildUrl("helpAndFeedBack"));
        final FeedbackActivity feedback = (FeedbackActivity) Screens.follow(shell);
        // The empty-state view is shown because the freshly logged-in user has sent no feedback
        // yet.
        Screens.await(() -> feedback.findViewById(R.id.tv_feedback_empty).isShown());

        feedback.findViewById(R.id.btn_feedback_add).performClick();
        final ChooseFeedbackTypeActivity types = (ChooseFeedbackTypeActivity) Screens.follow(feedback);
        Screens.await(() -> Screens.find(types, "Lamp") != null);
        ListView list = (ListView) types.findViewById(R.id.list_feedback_type);
        // The chooser lists three fixed categories and then the user's devices by name, so Lamp at
        // position 3 is the device added in setUp.
        assertEquals(Arrays.asList("General", "App", "Devices", "Lamp"), Arrays.asList(list.getAdapter().getItem(0),
                list.getAdapter().getItem(1), list.getAdapter().getItem(2), list.getAdapter().getItem(3)));
        // Tapping General at position 0 starts nothing, while the device row at position 3
        // finishes the chooser and hands over to the form.
        list.performItemClick(null, 0, 0);
        assertTrue(shadowOf(types).peekNextStartedActivity() == null);
        list.performItemClick(null, 3, 3);
        assertTrue(types.isFinishing());
        final AddFeedbackActivity add = (AddFeedbackActivity) Screens.follow(types);

        int toasts = ShadowToast.shownToastCount();
        submit(add, "  ");
        // A 301-character string of x's, refused as too long. Together with the blank one, it must
        // add exactly two toasts and leave the form open.
        submit(add, new String(new char[301]).replace('\0', 'x'));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(add.isFinishing());

        submit(add, "Lamp blinks");
        Screens.await(add::isFinishing);
        // A successful submit finishes the form and opens the conversation for the chosen topic.
        final FeedbackListActivity talk = (FeedbackListActivity) Screens.follow(add);
        Screens.await(() -> Screens.find(talk, "Lamp blinks") != null);

        talk.findViewById(R.id.btn_feedback_add).performClick();
        // The second form is started for a result. The test builds that form from the captured
        // intent, submits on it, then feeds its result code and intent back to the conversation,
        // which is expected to show the new text afterwards.
        android.content.Intent request = shadowOf(talk).getNextStartedActivityForResult().intent;
        AddFeedbackActivity again = Robolectric.buildActivity(AddFeedbackActivity.class, request).setup().get();
        submit(again, "Still blinking");
        Screens.await(again::isFinishing);
        shadowOf(talk).receiveResult(request, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        Screens.await(() -> Screens.find(talk, "Still blinking") != null);

        final FeedbackActivity reopened = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A fresh list page shows the Lamp topic with its latest message, in the form "Lamp: Still
        // blinking".
        Screens.await(() -> Screens.find(reopened, "Lamp: Still blinking") != null);
    }

    // a device's panel opens the form with its product; a product the user has no device of fails
    @Test
    public void feedbackFromDevicePanel() throws Exception {
        Activity shell = Screens.launch();
        // p-x matches no device, so the submit ends in the toast "no device p-x" instead of
        // opening a conversation.
        openFeedback(shell, "p-x");
        AddFeedbackActivity add = (AddFeedbackActivity) Screens.follow(shell);
        int toasts = ShadowToast.shownToastCount();
        submit(add, "Where is my lamp");
        Screens.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("no device p-x", ShadowToast.getTextOfLatestToast());

        openFeedback(shell, "p-1");
        final AddFeedbackActivity add2 = (AddFeedbackActivity) Screens.follow(shell);
        submit(add2, "Lamp too dim");
        Screens.await(add2::isFinishing);
        final FeedbackListActivity talk = (FeedbackListActivity) Screens.follow(add2);
        Screens.await(() -> Screens.find(talk, "Lamp too dim") != null);
    }

    /** As a device's panel opens it (CommonUiUtil.openFeedback, with the device's product). */
    private static void openFeedback(Activity from, String productId) {
        // The form gets the product id through hdId; hdType 2 with extra_from choose_feedback is
        // the combination this test uses for a device topic.
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("hdId", productId);
        extras.putString("extra_from", "choose_feedback");
        extras.putInt("hdType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(from, "add_feedback").putExtras(extras));
    }

    private static void submit(AddFeedbackActivity add, String text) {
        ((EditText) add.findViewById(R.id.et_feedback_message)).setText(text);
        add.findViewById(R.id.btn_feedback_submit).performClick();
        // Idling runs work posted by the click, so toasts and finish calls are visible when submit
        // returns; cloud replies may still need Screens.await.
        ShadowLooper.idleMainLooper();
    }
}
