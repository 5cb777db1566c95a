/*
 * Runs the scene tab of the app shell under Robolectric against a local test cloud. setUp
 * registers a new user and creates a home with one lamp device and a manual scene that turns dp
 * "1" on, and tests add automations or chained scenes as they need them. Each test launches the
 * shell, waits for a scene name to show and then taps grid cells or switches, checking what
 * follows in the cloud's stored scenes and device dps, in the toasts shown or in the activity
 * started. The await helper drives the main looper while it polls, since SDK callbacks arrive
 * through it.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.kyleduo.switchbutton.SwitchButton;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.common.UserManager;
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
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J60-J62 (and J61's execute page): the scene tab of the shell lists the current family's scenes
// and automations, runs a scene and toggles an automation, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {

    /**
     * Started for each test in setUp and stopped in tearDown.
     */
    private CloudServer server;
    /**
     * The home, device and scene view of the same server, used to add devices and read scenes and
     * dps.
     */
    private HomeCloud cloud;
    private long homeId;
    /**
     * Id of the manual scene Lights on, created in setUp with no conditions.
     */
    private String sceneId;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        // Reads the server's homes, devices and scenes for the checks below.
        cloud = HomeCloud.of(server);
        // the tests share one JVM: start each as a fresh app start would, with no user, no cached
        // homes and no current family
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        // Registering needs a validation code from the cloud first, which register handles.
        register("13800000009");
        homeId = createHome();
        // The lamp is added to the new home so that scene tasks can point at dev-1.
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1");
        // The manual scene's only task sets dp "1" to true; the later tests check that value on
        // the device.
        HashMap<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        sceneId = createScene("Lights on", new ArrayList<SceneCondition>(),
                TuyaHomeSdk.getSceneManagerInstance().createDpTask("dev-1", dps));
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J60/J62: the tab lists the manual scene and the automation, and the automation's switch
    // turns it off in the cloud; once both are deleted the refreshed tab shows its empty view
    @Test
    public void tabListsScenesAndTogglesAnAutomation() throws Exception {
        // The condition watches dp 1 of dev-1 for the value true, and a scene with a condition is
        // listed as an automation.
        SceneCondition condition = new SceneCondition();
        condition.setEntityId("dev-1");
        condition.setEntityType(1);
        condition.setExpr(Collections.<Object>singletonList(Arrays.asList("$dp1", "==", true)));
        HashMap<String, Object> off = new HashMap<>();
        off.put("1", false);
        final String autoId = createScene("Lamp off when on", Collections.singletonList(condition),
                TuyaHomeSdk.getSceneManagerInstance().createDpTask("dev-1", off));

        // Waits for the automation's name, which also requires the tab to have loaded its scenes.
        final Activity shell = openSceneTab("Lamp off when on");
        List<String> texts = Screens.texts(shell);
        assertTrue(texts.contains("Scene"));
        assertTrue(texts.contains("Automation"));
        assertTrue(texts.contains("Lights on"));

        // The automation is the only scene with a switch, so the first visible SwitchButton is its
        // switch, and it starts checked.
        SwitchButton switchButton = find(shell.getWindow().getDecorView(), SwitchButton.class);
        assertTrue(switchButton.isChecked());
        switchButton.performClick();
        // One click disables the automation in the cloud, whose rule reads enabled false.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !cloud.findScene(autoId).rule.getBooleanValue("enabled");
            }
        });

        // both scenes are deleted elsewhere and a pull shows the empty view; taps that fall
        // through it (it takes none) onto the automation's old row and its switch change nothing
        deleteScene(sceneId);
        // Both scenes are deleted through the SDK, not through the tab, so the tab only learns of
        // it when it refreshes.
        deleteScene(autoId);
        final View empty = shell.findViewById(R.id.rl_empty);
        ((SwipeToLoadLayout) ((View) empty.getParent()).findViewById(R.id.swipe_layout_container)).setRefreshing(true);
        // The pull refresh finishes once the empty view becomes visible.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // Found before any click, this is the switch on the automation's old row, which stays in
        // the tree after the refresh.
        SwitchButton oldSwitch = find(shell.getWindow().getDecorView(), SwitchButton.class);
        ((View) oldSwitch.getParent()).performClick();
        oldSwitch.performClick();
        // Runs whatever the clicks posted before the empty text is checked.
        ShadowLooper.idleMainLooper();
        // The empty view's text is still shown after the clicks.
        assertTrue(Screens.texts(shell).contains(shell.getString(R.string.ty_no_scene)));
    }

    // J61: tapping the scene opens the execute page with its actions and runs it: the device's
    // dps change in the cloud
    @Test
    public void tappingASceneRunsIt() throws Exception {
        Activity shell = openSceneTab("Lights on");
        // The device has no dp "1" before the scene runs, so the value checked below can only come
        // from the run.
        assertNull(cloud.findDev("dev-1").dps.get("1"));
        // Lights on is the only manual scene, so it sits in the first grid cell.
        tapFirstScene(shell);
        Activity execute = Screens.follow(shell);
        assertTrue(execute instanceof MatrixSceneExecuteActivity);
        assertTrue(Screens.texts(execute).contains("Lights on"));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.TRUE.equals(cloud.findDev("dev-1").dps.get("1"));
            }
        });
        // The scene ran exactly once, so opening the execute page does not run it a second time.
        assertEquals(1, cloud.findScene(sceneId).runs);
        // the page lists the scene's device action (its row reads the product's schema)
        final Activity page = execute;
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Advances the looper clock by 100 ms on each poll, so that tasks posted with a
                // delay also run before the rows are counted.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // One row for the single dp task of the scene.
                return ((RecyclerView) page.findViewById(R.id.rv_scene_task)).getChildCount() == 1;
            }
        });
    }

    // J61: a scene whose actions include running another scene; its execute page leaves that
    // scene enabled
    @Test
    public void runningASceneThatRunsAnotherKeepsItEnabled() throws Exception {
        // A dp task is built for the scene id and then rewritten into a task that runs that scene:
        // its executor property is cleared, its entity set to the scene id and its action executor
        // set to ruleTrigger.
        HashMap<String, Object> placeholder = new HashMap<>();
        placeholder.put("-1", "-1");
        SceneTask trigger = TuyaHomeSdk.getSceneManagerInstance().createDpTask(sceneId, placeholder);
        trigger.setExecutorProperty(null);
        trigger.setEntityId(sceneId);
        trigger.setActionExecutor("ruleTrigger");
        HashMap<String, Object> off = new HashMap<>();
        off.put("1", false);
        // Morning has two tasks, dp 1 of the lamp set to false and the task that runs Lights on,
        // so its execute page shows two rows.
        final String morning = createScene("Morning", new ArrayList<SceneCondition>(),
                TuyaHomeSdk.getSceneManagerInstance().createDpTask("dev-1", off), trigger);
        Activity shell = openSceneTab("Morning");
        // Morning is clicked by finding the grid cell whose texts contain its name, with that
        // cell's index used as both position and id.
        GridView grid = find(shell.getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Screens.texts(grid.getChildAt(i)).contains("Morning")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        final Activity execute = Screens.follow(shell);
        assertTrue(execute instanceof MatrixSceneExecuteActivity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Both the run of Morning in the cloud and both task rows must appear in the same
                // poll.
                return cloud.findScene(morning).runs == 1
                        && ((RecyclerView) execute.findViewById(R.id.rv_scene_task)).getChildCount() == 2;
            }
        });
        // the page's row for the run scene reports it to the tab, which passes it to the cloud
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Lights on ran once, through Morning.
        assertEquals(1, cloud.findScene(sceneId).runs);
        // Running Lights on from another scene leaves it enabled.
        assertTrue(cloud.findScene(sceneId).rule.getBooleanValue("enabled"));
    }

    // J61 error path: with every device of the scene offline the scene is not run
    @Test
    public void sceneWithOfflineDevicesIsNotRun() throws Exception {
        // The scene's only device is offline, so all of its devices are offline.
        DeviceCloud.of(cloud).state("dev-1").online = false;
        Activity shell = openSceneTab("Lights on");
        tapFirstScene(shell);
        // No execute page is started, only a toast is shown.
        assertNull(shadowOf(shell).getNextStartedActivity());
        assertEquals(shell.getString(R.string.ty_smart_scene_all_device_offline), ShadowToast.getTextOfLatestToast());
        // The cloud records no run of the scene.
        assertEquals(0, cloud.findScene(sceneId).runs);
    }

    // J61 error path: the cloud refuses to run a disabled scene and the tab says why
    @Test
    public void refusedRunIsReported() throws Exception {
        // The rule is disabled in the cloud before the shell loads, so only the run request is
        // refused.
        cloud.findScene(sceneId).rule.put("enabled", false);
        Activity shell = openSceneTab("Lights on");
        tapFirstScene(shell);
        // The toast shows the refusal text the cloud returned.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "scene is disabled".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The lamp's dp "1" was never set to true.
        assertFalse(Boolean.TRUE.equals(cloud.findDev("dev-1").dps.get("1")));
    }

    // ---- helpers ----

    private Activity openSceneTab(final String shown) throws Exception {
        final Activity shell = Screens.launch();
        assertTrue(shell instanceof AppShellActivity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(shell).contains(shown);
            }
        });
        return shell;
    }

    /**
     * Clicks the first child of the first visible grid, with position and id both 0, then runs the
     * main looper so the click's work is done.
     */
    private static void tapFirstScene(Activity shell) {
        GridView grid = find(shell.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first VISIBLE view of the given type. Unlike the family test's
     * search, children of a hidden group are still searched, so a visible view under a hidden
     * parent can be returned.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls every 10 ms for up to 30000 ms, running the main looper between polls, and throws
     * "timed out" at the end.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Asks for a validation code with country code "86", then registers with the code that the
     * test cloud last issued for the phone; the second call needs the first to finish.
     */
    private void register(final String phone) throws Exception {
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.getUserInstance().getValidateCode("86", phone, new IValidateCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(flag(done));
        final boolean[] registered = new boolean[1];
        // The code is read from the cloud only once getValidateCode has succeeded, so lastCode
        // finds it.
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone("86", phone, "secret-123", cloud.lastCode(phone), new IRegisterCallback() {
            public void onSuccess(User user) {
                registered[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(flag(registered));
    }

    private long createHome() {
        return TestCloud.createHome("My Home", "Living room").getHomeId();
    }

    /**
     * Creates a scene in the test home and waits for the SDK callback, returning the new scene's
     * id; with no conditions the scene is manual.
     */
    private String createScene(String name, List<SceneCondition> conditions, SceneTask... tasks) throws Exception {
        final SceneBean[] scene = new SceneBean[1];
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, name, false, "", conditions,
                Arrays.asList(tasks), 1, new ITuyaResultCallback<SceneBean>() {
                    public void onSuccess(SceneBean bean) {
                        scene[0] = bean;
                    }

                    public void onError(String code, String msg) {
                        throw new AssertionError(code);
                    }
                });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return scene[0] != null;
            }
        });
        return scene[0].getId();
    }

    /**
     * Deletes the scene through the SDK and waits for the callback, failing with the error code if
     * it fails.
     */
    private void deleteScene(String id) throws Exception {
        final boolean[] done = new boolean[1];
        TuyaHomeSdk.newSceneInstance(id).deleteScene(new IResultCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(flag(done));
    }

    /**
     * Turns a one-element flag array into a condition for await, which is true once a callback
     * sets it.
     */
    private static Callable<Boolean> flag(final boolean[] done) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        };
    }
}
