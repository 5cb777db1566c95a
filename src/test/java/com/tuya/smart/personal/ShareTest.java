/*
 * Covers device and group sharing from both sides: the owner adds, renames, extends and deletes
 * shares through the device and group more pages and the family settings list, and the friend
 * removes received devices or whole shares from their own screens. setUp resets cached user,
 * home-relation and family state, registers the friend account, signs the owner in with a home,
 * records its id and adds two devices, Lamp and Fan, on product p-1. Tests set up shares directly
 * through the SDK helpers, switch sessions with logInAgain, and then check the UI and the cloud's
 * lists. Screens and DetailsFixture do the view lookup, tapping and waiting, while local helpers
 * handle dialogs, result delivery and cloud queries.
 */
package com.tuya.smart.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.DetailsFixture;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.base.activity.share.AddNewPersonShareActivity;
import com.tuya.smart.personal.base.activity.share.AddShareDevicesActivity;
import com.tuya.smart.personal.base.activity.share.DevShareEditActivity;
import com.tuya.smart.personal.base.activity.share.GroupShareEditActivity;
import com.tuya.smart.personal.base.activity.share.NotShareSupportHelpActivity;
import com.tuya.smart.personal.base.activity.share.NotSupportShareDeviceActivity;
import com.tuya.smart.personal.base.activity.share.SharedReceivedActivity;
import com.tuya.smart.personal.base.activity.share.UserShareDetailActivity;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.common.ServiceLocator;
import com.tuya.smart.panel.RnHost;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.personalcenter.api.ShareService;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.stub.cloud.LoginApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J104-J108: sharing devices and groups with another account, from the routes the program opens
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String OWNER = "owner@example.com";
    private static final String FRIEND = "13800000001";
    private static final String PASSWORD = "abc123";

    private CloudServer server;
    private long homeId;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        UserManager.getInstance().removeUser();
        // The relation cache and FamilyManager are reset along with the user, so homes and devices
        // from the previous test's session are not shown.
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        LoginApis.addAccount(server, "1", FRIEND, PASSWORD);
        TestCloud.logInWithHome(server, OWNER, PASSWORD);
        // Must run after the owner's login, since it lists that session's homes.
        homeId = ownerHome();
        HomeCloud.of(server).addDevice(homeId, "dev-1", "Lamp", "p-1");
        HomeCloud.of(server).addDevice(homeId, "dev-2", "Fan", "p-1");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J104: the owner shares a device (its more page's share row) with a phone number typed on the
    // page; an unknown account is refused with the cloud's message, a number that isn't one is not
    // sent; the user shows in the device's list and a long press removes them
    @Test
    public void shareDeviceWithPhoneNumber() throws Exception {
        final Activity shell = Screens.launch();
        Screens.await(() -> Screens.find(shell, "Lamp") != null);
        Activity more = morePage(shell, "Lamp");
        DetailsFixture.tapRow(more, "Share device");
        final Activity edit = Screens.follow(more);
        assertTrue(edit instanceof DevShareEditActivity);
        // The empty tip is the sign that the page has loaded its still empty user list.
        Screens.await(() -> edit.findViewById(R.id.tv_dev_user_empty_tip).getVisibility() == View.VISIBLE);

        final AddNewPersonShareActivity add = (AddNewPersonShareActivity) startFrom(edit, R.id.btn_add_share);
        int toasts = ShadowToast.shownToastCount();
        // A two-digit number is refused on the page with exactly one toast, so nothing reaches the
        // cloud.
        commit(add, "12");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        commit(add, "13800000099");
        // A well-formed number with no account gets the cloud's message in a dialog, and the page
        // stays open.
        Screens.await(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(add.isFinishing());

        commit(add, FRIEND);
        Screens.await(add::isFinishing);
        // startFrom created the add page directly, so the edit page's result is delivered by hand
        // using its queued request.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Screens.await(() -> Screens.find(edit, FRIEND) != null);
        assertEquals(Collections.singletonList("dev-1"), sharedDevIds());

        // Clearing the dialog record makes pick and confirm act on the dialogs opened next, not on
        // the earlier error dialog.
        ShadowAlertDialog.reset();
        Screens.tap(edit.getWindow().getDecorView(), FRIEND, true);
        pick("Delete");
        confirm();
        Screens.await(() -> Screens.find(edit, FRIEND) == null);
        // After the delete is confirmed, the cloud must hold no device for the share either.
        assertTrue(sharedDevIds().isEmpty());
    }

    // J104: a device that isn't a Wi-Fi device (a Zigbee sensor on a gateway) can't be shared: its
    // share row opens the help that says so
    @Test
    public void subDeviceShareRowOpensHelp() throws Exception {
        HomeCloud.of(server).addDevice(homeId, "sub-1", "Door sensor", "p-1");
        // Setting meshId to another device's id puts the sensor under dev-2, which makes its share
        // row open the help page.
        DeviceCloud.of(HomeCloud.of(server)).state("sub-1").meshId = "dev-2";
        final Activity shell = Screens.launch();
        Screens.await(() -> Screens.find(shell, "Door sensor") != null);
        Activity more = morePage(shell, "Door sensor");
        DetailsFixture.tapRow(more, "Share device");
        Activity help = Screens.follow(more);
        assertTrue(help instanceof NotShareSupportHelpActivity);
        assertNotNull(Screens.find(help, help.getString(R.string.personal_share_not_support_help)));
        // No share may reach the cloud from this route.
        assertTrue(sentShares().isEmpty());
    }

    // J105, J94: a group (its more page's share row, from its panel on the home list) is shared
    // with a phone number and listed with the group's users
    @Test
    public void shareGroup() throws Exception {
        createGroup();
        final Activity shell = Screens.launch();
        Screens.await(() -> Screens.find(shell, "Lamps") != null);
        final Activity more = morePage(shell, "Lamps");
        DetailsFixture.tapRow(more, "Share group");
        final Activity edit = Screens.follow(more);
        assertTrue(edit instanceof GroupShareEditActivity);
        AddNewPersonShareActivity add = (AddNewPersonShareActivity) startFrom(edit, R.id.btn_add_share);
        commit(add, FRIEND);
        Screens.await(add::isFinishing);
        // Same hand delivery of the edit page's result as in the device test.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Screens.await(() -> Screens.find(edit, FRIEND) != null);

        Screens.tap(edit.getWindow().getDecorView(), FRIEND, true);
        pick("Delete");
        confirm();
        Screens.await(() -> Screens.find(edit, FRIEND) == null);
    }

    // J106, J107: the owner's share list (the family settings' row, from the Me tab's home
    // management) opens a share, renames its user and adds a picked device to it
    @Test
    public void addDevicesToShareAndRename() throws Exception {
        // The returned member id is kept to prove later that devices join this share and no new
        // one is made.
        long relationId = shareWithFriend("dev-1");
        // a mesh bulb is no Wi-Fi device: it can't be shared
        HomeCloud.of(server).addDevice(homeId, "node-1", "Mesh bulb", "p-2");
        // A non-empty meshId on a p-2 device is what this test uses to stand for a mesh bulb.
        DeviceCloud.of(HomeCloud.of(server)).state("node-1").meshId = "mesh-1";
        final Activity list = ownShares();
        assertTrue(list instanceof SharedReceivedActivity);
        // Exactly one shared user is expected before its row is tapped.
        Screens.await(() -> ((ListView) list.findViewById(R.id.list_shared_users)).getCount() == 1);
        ((ListView) list.findViewById(R.id.list_shared_users)).performItemClick(null, 0, 0);
        final Activity detail = Screens.follow(list);
        assertTrue(detail instanceof UserShareDetailActivity);
        Screens.await(() -> Screens.find(detail, "Lamp") != null);

        detail.findViewById(R.id.tv_share_remark_name).performClick();
        AlertDialog input = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) input.findViewById(com.syteno.stencil.R.id.et_name)).setText("Bob");
        input.findViewById(com.syteno.stencil.R.id.tv_confirm).performClick();
        Screens.await(() -> Screens.find(detail, "Bob") != null);
        // The remark name must be saved in the cloud, not only shown on the page.
        assertEquals("Bob", sentShares().get(0).getRemarkName());

        detail.findViewById(R.id.btn_share_add_devices).performClick();
        final AddShareDevicesActivity pickDevices = (AddShareDevicesActivity) Screens.follow(detail);
        ShadowLooper.idleMainLooper();
        // The bulb is left out of the pick list and counted in the line that links to the
        // not-supported list.
        assertNull(Screens.find(pickDevices, "Mesh bulb"));
        assertNotNull(Screens.find(pickDevices, "1 devices can't be shared"));
        Screens.tap(pickDevices, "Check");
        final Activity notSupported = Screens.follow(pickDevices);
        assertTrue(notSupported instanceof NotSupportShareDeviceActivity);
        assertNotNull(Screens.find(notSupported, "Mesh bulb"));
        // the shared device ignores taps, the other is ticked
        Screens.tap(pickDevices.getWindow().getDecorView(), "Lamp", false);
        Screens.tap(pickDevices.getWindow().getDecorView(), "Fan", false);
        // Only Fan is newly ticked, so the commit item's title ends with a count of one.
        assertTrue(((BaseActivity) pickDevices).getToolBar().getMenu().findItem(R.id.action_commit).getTitle().toString().endsWith("(1)"));
        ((BaseActivity) pickDevices).getToolBar().getMenu().performIdentifierAction(R.id.action_commit, 0);
        Screens.await(pickDevices::isFinishing);
        // The share now holds dev-1 and Fan under the same member id as before.
        assertEquals(2, sharedDevIds().size());
        assertEquals(relationId, sentShares().get(0).getMemeberId());
    }

    // J107, J108: the devices and the group shared with the user show on their home list under the
    // tip; the tip opens who shares with them, where they remove one shared device, then the whole
    // share, which leaves the home list once it is pulled down
    @Test
    public void receiverRemovesSharedDeviceThenShare() throws Exception {
        shareWithFriend("dev-1", "dev-2");
        final boolean[] groupShared = new boolean[1];
        // The group share goes through ShareBusiness with the id createGroup returns, as owner,
        // before the session switches.
        new unnamed.ShareBusiness().addGroupAccount(homeId, "1", FRIEND, createGroup(), new Business.ResultListener<DevShareUserBean>() {
            public void onSuccess(BusinessResponse response, DevShareUserBean bean, String api) {
                groupShared[0] = true;
            }

            public void onFailure(BusinessResponse response, DevShareUserBean bean, String api) {
                throw new AssertionError(response.getErrorMsg());
            }
        });
        Screens.await(() -> groupShared[0]);
        // From here on every call runs as the friend, who gets a home of their own.
        logInAgain(FRIEND);
        TestCloud.createHome("Flat", "Hall");
        final Activity shell = Screens.launch();
        // Both shared devices and the shared group must reach the friend's home list before the
        // tip is tapped.
        Screens.await(() -> Screens.find(shell, "Fan") != null && Screens.find(shell, "Lamp") != null
                && Screens.find(shell, "Lamps") != null);
        Screens.tap(shell, "Devices shared with you");
        final Activity list = Screens.follow(shell);
        assertTrue(list instanceof SharedReceivedActivity);
        final ListView users = (ListView) list.findViewById(R.id.list_shared_users);
        Screens.await(() -> users.getCount() == 1);
        users.performItemClick(null, 0, 0);
        final Activity detail = Screens.follow(list);
        Screens.await(() -> Screens.find(detail, "Fan") != null);
        // A receiver can't add devices, so the add button is hidden on their detail page.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_share_add_devices).getVisibility());

        Screens.tap(detail.getWindow().getDecorView(), "Fan", true);
        pick("Remove sharing");
        confirm();
        // Removing Fan must leave Lamp on the page.
        Screens.await(() -> Screens.find(detail, "Fan") == null && Screens.find(detail, "Lamp") != null);

        // The long press is sent straight to the list's listener, with no row view, for position
        // 0.
        users.getOnItemLongClickListener().onItemLongClick(users, null, 0, 0);
        pick("Delete");
        confirm();
        Screens.await(() -> users.getCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_shared_empty).getVisibility());
        // back on the home list, pulled down (the phone's clock runs on): no shared device or group is left
        list.onBackPressed();
        ((SwipeToLoadLayout) shell.findViewById(R.id.swipe_layout_container)).setRefreshing(true);
        Screens.await(() -> {
            // Each poll advances the main looper's clock by 100 ms, so delayed refresh work runs.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return Screens.find(shell, "Devices shared with you") == null && Screens.find(shell, "Lamps") == null
                    && Screens.find(shell, "Lamp") == null;
        });
    }

    // J108: the more page of a device shared with the user (from its panel on the home list)
    // removes it once confirmed; a cancelled confirmation keeps it
    @Test
    public void receiverRemovesSharedDeviceFromItsMorePage() throws Exception {
        shareWithFriend("dev-1", "dev-2");
        logInAgain(FRIEND);
        TestCloud.createHome("Flat", "Hall");
        final Activity shell = Screens.launch();
        Screens.await(() -> Screens.find(shell, "Lamp") != null);
        final Activity more = morePage(shell, "Lamp");
        assertNotNull(Screens.find(more, OWNER));
        // The receiver's more page names the owner and hides the unconnect action.
        assertEquals(View.GONE, more.findViewById(R.id.action_unconnect).getVisibility());

        more.findViewById(R.id.action_remove_share).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("dev-1", "dev-2"), receivedDevIds());

        more.findViewById(R.id.action_remove_share).performClick();
        confirm();
        // the home list's row leaves with an animation, which runs as the clock goes on
        Screens.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The wait ends once the more page is finishing and Lamp has left the home list.
            return more.isFinishing() && Screens.find(shell, "Lamp") == null;
        });
        assertNotNull(Screens.find(shell, "Fan"));
        // Only dev-1 was removed, so Fan stays on the list and dev-2 in the cloud.
        assertEquals(Collections.singletonList("dev-2"), receivedDevIds());
    }

    // J108: the share service (found by its type) removes a device shared to the receiver
    @Test
    public void shareServiceRemovesReceivedDevice() throws Exception {
        shareWithFriend("dev-1", "dev-2");
        logInAgain(FRIEND);
        // The service is looked up by its interface type and cast to the implementation, whose
        // removeShare takes the device id.
        ShareServiceImpl service = (ShareServiceImpl) ServiceLocator.getService(ShareService.class);
        service.removeShare("dev-1");
        // Removal is asynchronous, so the cloud list is polled until only dev-2 is left.
        Screens.await(() -> receivedDevIds().equals(Collections.singletonList("dev-2")));
    }

    // ---- helpers ----

    private static long ownerHome() throws Exception {
        final List<HomeBean> homes = new ArrayList<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                homes.addAll(list);
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        Screens.await(() -> !homes.isEmpty());
        // Returns the first home the SDK lists; setUp creates exactly one for the owner.
        return homes.get(0).getHomeId();
    }

    /**
     * The owner's shares of the home: the Me tab's home management, the home, its settings' row.
     */
    private static Activity ownShares() throws Exception {
        AppShellActivity shell = (AppShellActivity) Screens.launch();
        ViewPager pager = shell.findViewById(com.tuya.smart.appshell.R.id.app_shell_container);
        // Switches the pager to its last page, the Me tab, and idles so its rows exist before Home
        // management is tapped.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        Screens.tap(shell, "Home management");
        final Activity manage = Screens.follow(shell);
        // The home list loads asynchronously, so the home is tapped only after it shows.
        Screens.await(() -> Screens.find(manage, "My Home") != null);
        Screens.tap(manage, "My Home");
        final Activity settings = Screens.follow(manage);
        Screens.tap(settings, "Shares I give");
        return Screens.follow(settings);
    }

    /**
     * Taps the device on the home list, its RN panel is fetched and opens, and the panel's menu (as
     * its JS calls it) opens the device's more page.
     */
    private static Activity morePage(Activity shell, String name) throws Exception {
        ((View) Screens.find(shell, name).getParent()).performClick();
        Activity panel = Screens.awaitPanel(shell);
        assertTrue(panel instanceof TYRCTSmartPanelActivity);
        RnHost.of((TYRCTSmartPanelActivity) panel).module(TYRCTPanelManager.class).showDeviceMenu();
        ShadowLooper.idleMainLooper();
        final Activity more = Screens.follow(panel);
        // The Feedback row shows once the more page has built its rows.
        Screens.await(() -> Screens.find(more, "Feedback") != null);
        return more;
    }

    /** The owner's group of both devices. */
    private long createGroup() throws Exception {
        // Stays null until the callback gives the new group's id, which is what the wait checks.
        final Long[] groupId = new Long[1];
        TuyaHomeSdk.newHomeInstance(homeId).createGroup("p-1", "Lamps", java.util.Arrays.asList("dev-1", "dev-2"),
                new ITuyaResultCallback<Long>() {
                    public void onSuccess(Long id) {
                        groupId[0] = id;
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        Screens.await(() -> groupId[0] != null);
        return groupId[0];
    }

    /** The devices shared with the logged-in user, as the cloud lists them. */
    private static List<String> receivedDevIds() throws Exception {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // Asks for the current session's device list, so only a session on the receiving side
        // gives the received devices.
        new com.tuya.smart.common.HomeServicesProvider().queryDeviceList(
                new ITuyaResultCallback<List<com.tuya.smart.interior.device.bean.DeviceRespBean>>() {
                    @Override
                    public void onSuccess(List<com.tuya.smart.interior.device.bean.DeviceRespBean> list) {
                        for (com.tuya.smart.interior.device.bean.DeviceRespBean device : list) {
                            ids.add(device.getDevId());
                        }
                        done[0] = true;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        throw new AssertionError(msg);
                    }
                });
        Screens.await(() -> done[0]);
        // Sorting makes comparisons with fixed lists independent of the cloud's order.
        Collections.sort(ids);
        return ids;
    }

    private static Activity startFrom(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Builds the add page from the queued intent and runs it through setup, whatever button
        // was clicked, so callers must cast to AddNewPersonShareActivity; peek keeps the request
        // queued for the later result.
        return org.robolectric.Robolectric.buildActivity(AddNewPersonShareActivity.class,
                shadowOf(activity).peekNextStartedActivityForResult().intent).setup().get();
    }

    private static void commit(AddNewPersonShareActivity add, String phone) {
        ((EditText) add.findViewById(R.id.phone)).setText(phone);
        // Triggers the toolbar's commit action directly, then idles so validation and any cloud
        // call run.
        add.getToolBar().getMenu().performIdentifierAction(R.id.action_commit, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Picks the item of the list dialog shown last. */
    private static void pick(String item) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Uses the dialog's standard list id first and falls back to searching for any ListView
        // when the dialog builds its own.
        ListView list = (ListView) dialog.getWindow().getDecorView().findViewById(android.R.id.list);
        if (list == null) {
            list = findList(dialog.getWindow().getDecorView());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item whose text equals the given text is clicked; if none matches, nothing is
            // clicked.
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first, returning the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private long shareWithFriend(String... devIds) throws Exception {
        final SharedUserInfoBean[] shared = new SharedUserInfoBean[1];
        List<String> ids = new ArrayList<>();
        Collections.addAll(ids, devIds);
        // Shares the listed devices with the friend's phone under country code "1" and waits for
        // the cloud's answer.
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, "1", FRIEND, ids, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean bean) {
                shared[0] = bean;
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        Screens.await(() -> shared[0] != null);
        // Returns the share's member id, the same value compared in addDevicesToShareAndRename.
        return shared[0].getMemeberId();
    }

    private List<SharedUserInfoBean> sentShares() throws Exception {
        final List<List<SharedUserInfoBean>> out = new ArrayList<>();
        TuyaHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> list) {
                out.add(list);
            }

            @Override
            public void onError(String code, String msg) {
                throw new AssertionError(msg);
            }
        });
        Screens.await(() -> !out.isEmpty());
        // Keeps the first list the callback delivers.
        return out.get(0);
    }

    /** The devices of the owner's share with the friend, read through the owner's session. */
    private List<String> sharedDevIds() throws Exception {
        List<SharedUserInfoBean> shares = sentShares();
        // With no share yet there is nothing to query, so an empty list stands for no shared
        // devices.
        if (shares.isEmpty()) {
            return Collections.emptyList();
        }
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // Only the first share's devices are read; the tests share with a single friend.
        TuyaHomeSdk.getDeviceShareInstance().getUserShareInfo(shares.get(0).getMemeberId(),
                new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean>() {
                    @Override
                    public void onSuccess(com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean bean) {
                        for (com.tuya.smart.home.sdk.bean.DeviceShareBean device : bean.getDevices()) {
                            ids.add(device.getDevId());
                        }
                        done[0] = true;
                    }

                    @Override
                    public void onError(String code, String msg) {
                        throw new AssertionError(msg);
                    }
                });
        Screens.await(() -> done[0]);
        Collections.sort(ids);
        return ids;
    }

    private void logInAgain(String phone) throws Exception {
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", phone, PASSWORD, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                done[0] = true;
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        Screens.await(() -> done[0]);
        // Reset after the new login, as setUp does before the owner's, so the next screens load
        // this user's homes.
        FamilyManager.getInstance().onDestroy();
    }
}
