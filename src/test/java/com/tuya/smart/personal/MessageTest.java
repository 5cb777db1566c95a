/*
 * Checks the message centre, opened from the personal tab's messageCenter menu URL, against
 * messages placed in the local cloud with MessageApis.send. Messages are seeded before the page
 * opens, so its first load already holds them. The tests check order by the position of texts on
 * screen and open a message's picture and video. They also run select-mode deletion and check the
 * empty state. openMessages launches a fresh shell each time, so a second call shows what the
 * cloud now holds rather than the first page's list.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.personal.base.activity.message.MessageActivity;
import com.tuya.smart.personal.base.activity.message.VideoActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.MessageApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J119: the message centre from the personal tab's "messageCenter" route
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static final String USER = "amy@example.com";

    private CloudServer server;

    @Before
    public void setUp() {
        server = TestCloud.start();
        UserManager.getInstance().removeUser();
        TestCloud.logInWithHome(server, USER, "abc123");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // the user's messages show newest first; a video opens in the player, a picture as a picture
    @Test
    public void messagesAndVideo() throws Exception {
        MessageApis.send(server, USER, 0, "Welcome", "syteNo://helpAndFeedBack", null, null);
        MessageApis.send(server, USER, 1, "Door opened", null, "http://127.0.0.1/a.jpg",
                "http://127.0.0.1/door.mp4");
        final MessageActivity messages = openMessages();
        Screens.await(() -> Screens.find(messages, "Door opened") != null && Screens.find(messages, "Welcome") != null);
        // Newest first means Door opened, sent second, must come at a lower index among the page's
        // texts than Welcome.
        assertTrue(Screens.texts(messages).indexOf("Door opened") < Screens.texts(messages).indexOf("Welcome"));

        RecyclerView media = (RecyclerView) ((View) Screens.find(messages, "Door opened").getParent()).findViewById(R.id.rv_message_media);
        // Measuring and laying out the media list by hand gives it child views; without them
        // getChildAt would return null.
        layOut(media);
        // Child 1 is the video and child 0 the picture, following the order in which the picture
        // and video URLs were passed to send.
        media.getChildAt(1).performClick();
        Activity video = Screens.follow(messages);
        assertTrue(video instanceof VideoActivity);
        VideoView player = find((ViewGroup) video.findViewById(R.id.video_player_item_1));
        assertEquals("http://127.0.0.1/door.mp4", shadowOf(player).getVideoURIString());
        // The player already holds the video URL, and the play button is expected to be hidden.
        assertEquals(View.GONE, video.findViewById(R.id.play_btn).getVisibility());

        media.getChildAt(0).performClick();
        Activity picture = Screens.follow(messages);
        // For a picture the image view is shown and the video player is hidden.
        assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_pic).getVisibility());
        assertEquals(View.GONE, picture.findViewById(R.id.video_player_item_1).getVisibility());

        // a message with an action opens it
        Screens.tap(messages, "Welcome");
        assertTrue(Screens.follow(messages) instanceof com.tuya.smart.personal.base.activity.FeedbackActivity);
    }

    // in select mode a ticked message is deleted in the cloud; none ticked is refused; with no
    // messages the page says so
    @Test
    public void deleteSelectedMessage() throws Exception {
        MessageApis.send(server, USER, 0, "Keep me", null, null, null);
        MessageApis.send(server, USER, 2, "Delete me", null, null, null);
        final MessageActivity messages = openMessages();
        Screens.await(() -> Screens.find(messages, "Delete me") != null);
        ((BaseActivity) messages).getToolBar().getMenu().performIdentifierAction(R.id.action_message_edit, 0);
        ShadowLooper.idleMainLooper();

        int toasts = ShadowToast.shownToastCount();
        messages.findViewById(R.id.tv_delete).performClick();
        // With nothing ticked, delete only shows one toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // In select mode, tapping a message ticks it rather than opening it.
        Screens.tap(messages, "Delete me");
        messages.findViewById(R.id.tv_delete).performClick();
        Screens.await(() -> Screens.find(messages, "Delete me") == null);
        assertNotNull(Screens.find(messages, "Keep me"));
        // the cloud keeps only the other one
        MessageActivity fresh = openMessages();
        Screens.await(() -> Screens.find(fresh, "Keep me") != null);
        assertNull(Screens.find(fresh, "Delete me"));
    }

    @Test
    public void noMessages() throws Exception {
        final MessageActivity messages = openMessages();
        // With no messages, the empty-state image becomes visible.
        Screens.await(() -> messages.findViewById(R.id.iv_message_none).getVisibility() == View.VISIBLE);
    }

    private static MessageActivity openMessages() {
        Activity shell = Screens.launch();
        UrlRouter.open(shell, unnamed.MenuUrlUtils.buildUrl("messageCenter"));
        return (MessageActivity) Screens.follow(shell);
    }

    private static void layOut(View view) {
        // EXACTLY fixes the width at 1080, while AT_MOST lets the height follow the content up to
        // 1920; that measured height is then used for layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static VideoView find(ViewGroup group) {
        // Only direct children are checked, so a VideoView nested deeper yields null and
        // shadowOf(player) then has nothing to read.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof VideoView) {
                return (VideoView) group.getChildAt(i);
            }
        }
        return null;
    }
}
