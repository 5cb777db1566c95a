/*
 * Drives a device's "more" page through its rows, menu dialogs and action buttons, then reads the
 * outcome back from the test cloud and the page. setUp builds a new cloud, device and pair of
 * third-party links for every test and opens the home page and then the more page, so each test
 * starts from an unchanged device. Actions whose results come back later are checked with
 * DetailsFixture.await on a condition, not read at once. The confirm helper answers the
 * confirmation dialog these actions open.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.tuya.smart.DetailsFixture;
import com.tuya.smart.R;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.stub.cloud.DetailsApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J38, J39: a device's "more" page (rename, remove, factory reset) and its third-party control
// links, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class PanelMoreTest {

    private DetailsFixture fx;
    /**
     * The home page is kept because the group page test launches PanelMoreActivity from it
     * directly.
     */
    private Activity home;
    /**
     * This is the plug's more page as first opened. The factory reset test reuses it for a second
     * attempt.
     */
    private Activity page;

    @Before
    public void setUp() throws Exception {
        fx = new DetailsFixture("more@example.com", "plug-1", "Plug", "p-plug");
        // 1 << 3 is 8: bit 3 is set and bit 5 is clear, which the third-party link test relies on.
        fx.devices.state("plug-1").attribute = 1 << 3;
        DetailsApis details = DetailsApis.of(fx.cloud);
        // Both links are registered before the pages open, so the more page's first load already
        // sees them.
        details.addThirdParty("Voice assistant", "https://voice.example/link", 3);
        details.addThirdParty("Rule service", "https://rules.example/link", 5);
        home = fx.showHomePage("Plug");
        page = DetailsFixture.morePage(home, "plug-1", "Plug");
    }

    /**
     * Stops this test's server, so the next setUp can start its own.
     */
    @After
    public void tearDown() {
        TestCloud.stop(fx.server);
    }

    // J38: a new name given in the menu is the device's name in the cloud and on the page
    @Test
    public void renameRenamesTheDevice() throws Exception {
        DetailsFixture.tapRow(page, "Device name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Desk plug");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The rename reaches the page later than the click, so the test waits for the new text
        // before reading the cloud's name.
        DetailsFixture.await(() -> Screens.texts(page).contains("Desk plug"));
        assertEquals("Desk plug", fx.cloud.findDev("plug-1").name);
    }

    // an empty name is refused and the dialog stays
    @Test
    public void emptyNameIsRefused() throws Exception {
        DetailsFixture.tapRow(page, "Device name");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Runs the work the click posted, such as the toast or a dismissal, so that the dialog
        // check below sees its final state.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        // The cloud keeps the name given in setUp.
        assertEquals("Plug", fx.cloud.findDev("plug-1").name);
    }

    // a member who is no admin sees no share, group or firmware rows and cannot rename
    @Test
    public void memberGetsNoAdminRows() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        final boolean[] added = new boolean[1];
        TuyaHomeSdk.getMemberInstance().addMember(fx.home.getHomeId(), "1", "guest@example.com", "Guest", false,
                new ITuyaMemberResultCallback() {
                    public void onSuccess(MemberBean bean) {
                        added[0] = true;
                    }

                    public void onError(String code, String msg) {
                        // An error from the cloud is turned into an AssertionError with its code.
                        throw new AssertionError(code);
                    }
                });
        DetailsFixture.await(() -> added[0]);
        // The guest's more page is opened from the guest's own home page after the sign-in switch.
        fx.logInAs("guest@example.com");
        Activity guestPage = DetailsFixture.morePage(fx.showHomePage("Plug"), "plug-1", "Plug");
        List<String> texts = Screens.texts(guestPage);
        assertTrue(texts.contains("Device location"));
        assertFalse(texts.contains("Share device"));
        assertFalse(texts.contains("Create group"));
        assertFalse(texts.contains("Check for firmware update"));
        // The latest dialog is taken before the tap, so the identity check below holds only if
        // tapping the name row opened no new dialog. It works even when no dialog was shown
        // before.
        Dialog before = ShadowDialog.getLatestDialog();
        DetailsFixture.tapRow(guestPage, "Device name");
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    // J38: a confirmed removal unbinds the device and closes the page and the panel
    @Test
    public void removeUnbindsTheDeviceAndClosesThePanel() throws Exception {
        page.findViewById(R.id.action_unconnect).performClick();
        confirm();
        DetailsFixture.await(() -> page.isFinishing());
        assertEquals(null, fx.cloud.findDev("plug-1"));
        // The result the page hands back carries the flag that asks the page below it to close as
        // well.
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(result.getBooleanExtra("extra_result_need_exit", false));
    }

    // J38: a factory reset of an offline device fails and leaves it bound; online it goes through
    @Test
    public void factoryResetNeedsTheDeviceOnline() throws Exception {
        // The device is set offline before the reset, so the cloud refuses it.
        fx.devices.state("plug-1").online = false;
        page.findViewById(R.id.action_resume_factory_reset).performClick();
        confirm();
        // The test waits for the failure toast, because the reply arrives after the confirm click.
        DetailsFixture.await(() -> "Factory reset failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(fx.cloud.findDev("plug-1"));
        assertFalse(page.isFinishing());

        // The same page is used for the second attempt once the device is back online.
        fx.devices.state("plug-1").online = true;
        page.findViewById(R.id.action_resume_factory_reset).performClick();
        confirm();
        DetailsFixture.await(() -> page.isFinishing());
        assertEquals(null, fx.cloud.findDev("plug-1"));
    }

    // the group row picks the devices of the product, the device itself checked, and creates the
    // group under the name given
    @Test
    public void groupRowCreatesAGroupOfTheDevice() throws Exception {
        DetailsFixture.tapRow(page, "Create group");
        // The group row starts a new activity, which is picked up here from the more page.
        final Activity groupPage = Screens.follow(page);
        // The test waits until the product's device list, with "Plug" in it, has loaded.
        DetailsFixture.await(() -> Screens.texts(groupPage).contains("Plug"));
        shadowOf(groupPage).clickMenuItem(R.id.action_done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailsFixture.await(() -> groupPage.isFinishing());
        DetailsFixture.await(() -> fx.devices.findGroupOf("plug-1") != null);
        // The device named "Plug" gives a group named "Plug group".
        assertEquals("Plug group", fx.devices.findGroupOf("plug-1").name);
    }

    // a group's page (panel type 3) dismisses the group
    @Test
    public void groupPageDismissesTheGroup() throws Exception {
        // The array stays null until the create callback stores the new id, and the await below
        // waits for that.
        final Long[] groupId = new Long[1];
        TuyaHomeSdk.newHomeInstance(fx.home.getHomeId()).createGroup("p-plug", "Plugs",
                Collections.singletonList("plug-1"), new ITuyaResultCallback<Long>() {
                    public void onSuccess(Long id) {
                        groupId[0] = id;
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        DetailsFixture.await(() -> groupId[0] != null);
        // The group page is opened directly, with the id passed both as a string and as a long.
        PanelMoreActivity.gotPanelMoreActivity(home, 3, String.valueOf(groupId[0]), "Plugs", groupId[0]);
        final Activity groupPage = Screens.follow(home);
        DetailsFixture.await(() -> Screens.texts(groupPage).contains("Plugs"));
        assertFalse(Screens.texts(groupPage).contains("Restore factory defaults"));
        groupPage.findViewById(R.id.action_group_dismiss).performClick();
        confirm();
        DetailsFixture.await(() -> groupPage.isFinishing());
        assertEquals(null, fx.devices.findGroup(groupId[0]));
    }

    // the firmware row tells a device with no new firmware that it is up to date
    @Test
    public void firmwareRowReportsNoUpdate() throws Exception {
        // Both version strings given are the same, and the test waits for a dialog whose message
        // shows that version.
        fx.devices.putFirmware("plug-1", 0, "1.0.0", "1.0.0");
        DetailsFixture.tapRow(page, "Check for firmware update");
        DetailsFixture.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog may not exist yet, or may lack a message view, while the await is still
            // polling.
            android.widget.TextView message = dialog == null ? null : (android.widget.TextView) dialog.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("1.0.0");
        });
    }

    // J39: only the links whose attribute bit the device has are listed; a tap opens the link with
    // the app's client id
    @Test
    public void thirdPartyLinksFollowTheDeviceAttribute() throws Exception {
        // The list fills in after the page opens, so the test waits for the link whose bit is set.
        DetailsFixture.await(() -> Screens.texts(page).contains("Voice assistant"));
        assertFalse(Screens.texts(page).contains("Rule service"));
        DetailsFixture.tapRow(page, "Voice assistant");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened URL is the registered link with the app_key string resource added as its
        // clientId parameter.
        assertEquals("https://voice.example/link?clientId=" + page.getString(R.string.app_key), opened.getDataString());
    }

    /**
     * Clicks the positive button of the latest dialog and runs the main looper, so that the
     * click's posted work runs before the test goes on. A latest dialog that is no AlertDialog
     * throws ClassCastException.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
