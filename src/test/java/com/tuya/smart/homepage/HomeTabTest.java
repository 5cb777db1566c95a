/*
 * Robolectric tests of the shell's first tab: rooms and devices, switches, quick functions, family
 * switching, renaming, refresh, top scenes and the add shortcut. setUp logs in and creates a home
 * with two rooms. It adds Lamp and Fan with switch dp 1 off, puts one in each room through the
 * SDK, and makes the home current in FamilyManager so the shell opens it. showHome launches and
 * waits for "Lamp" as proof that the list loaded. homeDetail, addToRoom and createTopScene turn
 * SDK callbacks into blocking calls by setting a one-element array and awaiting it, and they throw
 * on any error.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J23-J25, J27-J29, J31, J32: the home tab, the first tab of the shell, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private CloudServer server;
    private HomeCloud cloud;
    private HomeBean home;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        TestCloud.logIn(server, "home@example.com", "abc123");
        home = homeDetail(TestCloud.createHome("My Home", "Living room", "Bedroom").getHomeId());
        // dp 1 set to false gives the device a reported switch that is off, so a click is expected
        // to turn it true.
        cloud.addDevice(home.getHomeId(), "dev-1", "Lamp", "p-1").dps.put("1", false);
        cloud.addDevice(home.getHomeId(), "dev-2", "Fan", "p-1").dps.put("1", false);
        addToRoom(home.getRooms().get(0).getRoomId(), "dev-1");
        addToRoom(home.getRooms().get(1).getRoomId(), "dev-2");
        FamilyManager.getInstance().updateCurrentFamilyId(home.getHomeId());
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J23: the first tab of the shell lists the family's devices with a page for each room
    @Test
    public void homeTabListsDevicesByRoom() throws Exception {
        Activity shell = showHome();
        assertTrue(Screens.texts(shell).contains("Living room"));
        assertTrue(Screens.texts(shell).contains("Bedroom"));
        assertTrue(Screens.texts(shell).contains("Lamp"));
    }

    // J24: the device's switch on the page turns its switch dp on in the cloud, also for a device
    // that has not reported its switch dp yet; a device with no switch dp offers none
    @Test
    public void switchTogglesTheDpInTheCloud() throws Exception {
        // p-sensor declares only value dp 2, so its row gets no switch. Heater uses p-1 but has no
        // dps set, so its switch dp is unreported.
        DeviceCloud.of(cloud).putProduct("p-sensor", "2", "value");
        cloud.addDevice(home.getHomeId(), "dev-3", "Sensor", "p-sensor");
        addToRoom(home.getRooms().get(0).getRoomId(), "dev-3");
        cloud.addDevice(home.getHomeId(), "dev-4", "Heater", "p-1");
        addToRoom(home.getRooms().get(0).getRoomId(), "dev-4");
        final Activity shell = showHome();
        await(() -> Screens.texts(shell).contains("Sensor"));
        // The row is two parents up from the name text, so the button search below stays inside
        // that row.
        View sensorRow = (View) Screens.find(shell.getWindow().getDecorView(), "Sensor").getParent().getParent();
        assertNull(findButton(sensorRow, "Switch"));
        // This is the first Switch button found in the whole window, and the check below expects
        // it to belong to Lamp (dev-1).
        Button toggle = findButton(shell.getWindow().getDecorView(), "Switch");
        assertNotNull(toggle);
        toggle.performClick();
        await(() -> Boolean.TRUE.equals(cloud.findDev("dev-1").dps.get("1")));
        View heaterRow = (View) Screens.find(shell.getWindow().getDecorView(), "Heater").getParent().getParent();
        // Heater's switch still sends dp 1 true even though the device never reported that dp.
        findButton(heaterRow, "Switch").performClick();
        await(() -> Boolean.TRUE.equals(cloud.findDev("dev-4").dps.get("1")));
    }

    // J25 in a room of more than ten devices (rows of two devices): a device's "Functions" list its
    // dps and its switch dp goes to the cloud
    @Test
    public void quickFunctionsInARoomOfManyDevices() throws Exception {
        // Ten plugs plus Lamp put eleven devices in the first room.
        for (int i = 1; i <= 10; i++) {
            cloud.addDevice(home.getHomeId(), "plug-" + i, "Plug " + i, "p-1").dps.put("1", false);
            addToRoom(home.getRooms().get(0).getRoomId(), "plug-" + i);
        }
        final Activity shell = showHome();
        await(() -> Screens.texts(shell).stream().anyMatch(t -> t.startsWith("Plug ")));
        // Whichever plug is shown first is used, and its id is rebuilt from the number in its
        // name: "Plug 3" gives plug-3.
        String name = Screens.texts(shell).stream().filter(t -> t.startsWith("Plug ")).findFirst().get();
        View plug = (View) Screens.find(shell.getWindow().getDecorView(), name).getParent().getParent();
        Screens.button(plug, "Functions").performClick();
        // Functions lists dp 1 as "Switch 1"; tapping it should set that dp true on the server.
        await(() -> Screens.find(shell, "Switch 1") != null);
        Screens.tap(shell, "Switch 1");
        String devId = "plug-" + name.substring("Plug ".length());
        await(() -> Boolean.TRUE.equals(cloud.findDev(devId).dps.get("1")));
    }

    // J27: the title opens the family dialog; picking another family makes it the current one
    @Test
    public void titleDialogSwitchesTheFamily() throws Exception {
        // The second home is created before launch, so it is already in the family list the dialog
        // shows.
        final long other = TestCloud.createHome("Beach House", "Porch").getHomeId();
        final Activity shell = showHome();
        Screens.find(shell.getWindow().getDecorView(), "My Home").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.find(dialogView(), "Beach House") != null);
        assertNotNull(Screens.find(dialogView(), "Home management"));
        ((View) Screens.find(dialogView(), "Beach House").getParent()).performClick();
        // Both the manager's current id and the tab's title have to change.
        await(() -> FamilyManager.getInstance().getCurrentHomeId() == other
                && Screens.texts(shell).contains("Beach House"));
    }

    // J28: a family renamed elsewhere reaches the family list and the tab's title
    @Test
    public void renamedFamilyReachesTheTitle() throws Exception {
        final Activity shell = showHome();
        // The rename goes through the SDK, outside the shell's screens, and the title catches up
        // without any tap.
        TuyaHomeSdk.newHomeInstance(home.getHomeId()).updateHome("Town House", 120.1, 30.2, "Hangzhou",
                new IResultCallback() {
                    public void onSuccess() {
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        await(() -> Screens.texts(shell).contains("Town House"));
    }

    // J29: pulling the list down loads a device added since
    @Test
    public void pullToRefreshLoadsNewDevices() throws Exception {
        final Activity shell = showHome();
        cloud.addDevice(home.getHomeId(), "dev-3", "Heater", "p-1").dps.put("1", false);
        addToRoom(home.getRooms().get(0).getRoomId(), "dev-3");
        SwipeToLoadLayout swipe = shell.findViewById(R.id.swipe_layout_container);
        // Setting refreshing by hand runs the same reload that a pull does.
        swipe.setRefreshing(true);
        await(() -> Screens.texts(shell).contains("Heater"));
    }

    // J31: a scene kept on top shows on the home page, and tapping it opens its run page
    @Test
    public void topSceneShowsAndRunsFromTheHomePage() throws Exception {
        createTopScene("Good night");
        final Activity shell = showHome();
        await(() -> Screens.texts(shell).contains("Good night"));
        GridView grid = findGrid(shell.getWindow().getDecorView());
        // Clicks the first cell of the first visible GridView in the window, which is taken to be
        // the scene grid.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(MatrixSceneExecuteActivity.class.getName(),
                shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
    }

    // J31: a scene kept on top that is added later shows in the home page's scene header once
    // the scenes refresh, though the header was hidden while there was none (the header is there
    // from the second start on, when the current home is known)
    @Test
    public void topSceneAddedLaterShowsInTheHeader() throws Exception {
        showHome();
        // The earlier showHome launch only makes the current home known; the header checked here
        // belongs to this second launch.
        final Activity shell = Screens.launch();
        await(() -> shell.findViewById(R.id.home_scene_lay) != null
                && shell.findViewById(R.id.home_scene_lay).getVisibility() == View.GONE);
        final View header = shell.findViewById(R.id.home_scene_lay);
        createTopScene("Good night");
        SwipeToLoadLayout swipe = shell.findViewById(R.id.swipe_layout_container);
        swipe.setRefreshing(true);
        // The same header view, saved while it was hidden, now has to show the scene.
        await(() -> Screens.texts(header).contains("Good night"));
    }

    // J32: the admin's "+" shortcut opens device pairing
    @Test
    public void addShortcutOpensPairing() throws Exception {
        Activity shell = showHome();
        Toolbar toolbar = shell.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        // The add item is an action view, so the click goes to that view rather than through the
        // menu item.
        toolbar.getMenu().findItem(R.id.action_add_device).getActionView().performClick();
        assertTrue(Screens.follow(shell) instanceof DeviceAllTypeActivity);
    }

    // ---- helpers ----

    private Activity showHome() throws Exception {
        final Activity shell = Screens.launch();
        assertTrue(shell instanceof AppShellActivity);
        await(() -> Screens.texts(shell).contains("Lamp"));
        return shell;
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog has its own window, so its decor view is searched instead of the activity's.
        return dialog.getWindow().getDecorView();
    }

    private static Button findButton(View view, String text) {
        View found = Screens.find(view, text);
        // A match that is not a Button counts as not found, so a plain text labelled "Switch" also
        // gives null.
        return found instanceof Button ? (Button) found : null;
    }

    private static GridView findGrid(View view) {
        // Searches depth-first in child order and returns the first visible GridView, or null if
        // there is none.
        if (view instanceof GridView && view.getVisibility() == View.VISIBLE) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static HomeBean homeDetail(long homeId) throws Exception {
        // The one-element array lets the anonymous callback hand the bean out; await polls until
        // it is set.
        final HomeBean[] detail = new HomeBean[1];
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                detail[0] = bean;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> detail[0] != null);
        return detail[0];
    }

    private void addToRoom(long roomId, String devId) throws Exception {
        final boolean[] done = new boolean[1];
        // The device joins the room through the SDK. The wait keeps later steps from seeing the
        // device outside its room.
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(() -> done[0]);
    }

    /** A scene kept on top whose one action turns dev-1 on. */
    private void createTopScene(String name) throws Exception {
        // The single task sets dp 1 of dev-1 to true.
        HashMap<String, Object> on = new HashMap<>();
        on.put("1", true);
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask("dev-1", on);
        final SceneBean[] scene = new SceneBean[1];
        // The true argument together with the helper's comment marks the scene as kept on top. It
        // has no conditions and one task, and the helper blocks until the bean comes back.
        TuyaHomeSdk.getSceneManagerInstance().createScene(home.getHomeId(), name, true, "",
                Collections.<SceneCondition>emptyList(), Collections.singletonList(task), 1,
                new ITuyaResultCallback<SceneBean>() {
                    public void onSuccess(SceneBean bean) {
                        scene[0] = bean;
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        await(() -> scene[0] != null);
    }
}
