/*
 * Drives the scene tab's editors end to end under Robolectric against a per-test cloud server
 * holding one home with a device named Lamp. Each test opens an editor through the shell (the "+"
 * for a new manual scene or automation, or a scene's settings), follows the activities the editor
 * starts to add conditions and actions, then saves through the toolbar and the name dialog.
 * Results are checked in the cloud's stored scene rules, through the SDK's scene list, or by
 * running a scene and watching the device's dps change. The helpers below share the pattern of
 * tap, idle the main looper and follow the next started activity, so the order of their calls
 * matches what a user would do.
 */
package com.tuya.smart.scene;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.activity.PlaceChooseActivity;
import com.tuya.smart.scene.house.activity.ActionChooseActivity;
import com.tuya.smart.scene.house.activity.ManualAddActivity;
import com.tuya.smart.scene.house.activity.ManualEditActivity;
import com.tuya.smart.scene.house.activity.SceneZigbeeValidateActivity;
import com.tuya.smart.scene.house.activity.SmartAddActivity;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.scene.base.activity.DevConditionCreateListActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.DeviceCloud;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.tuya.smart.scene.SceneScreens.await;
import static com.tuya.smart.scene.SceneScreens.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J64/J65: creating, editing and deleting scenes through the editor of the scene tab, against the
// cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class SceneEditTest {

    /**
     * Started fresh per test in setUp and stopped in tearDown.
     */
    private CloudServer server;
    /**
     * The server's home store, used to add devices and read back scene rules and device dps.
     */
    private HomeCloud cloud;
    /**
     * The home the editors work in; scene lookups and the "+" wait both key on it.
     */
    private long homeId;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        // Logs in with a new home and returns its id, which all scene reads use.
        homeId = SceneScreens.logInWithHome(server, "edit@example.com");
        // Adds dev-1 named Lamp with product p-1, the device every chooser in these tests taps.
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1");
        // Refreshes the SDK's copy of the home so the device lists in the choosers include the new
        // device.
        SceneScreens.refreshHome(homeId);
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J64: "+", manual scene, a device action (Lamp: dp 1 on), a name, save: the scene is in the
    // cloud and running it switches the lamp on
    @Test
    public void createdSceneRunsItsDeviceAction() throws Exception {
        // R.id.rl_manual picks a manual scene in the kind chooser, which opens ManualAddActivity.
        Activity editor = openNewScene(R.id.rl_manual);
        assertTrue(editor instanceof ManualAddActivity);
        // The add-action row leads through the device chooser to the Lamp's action functions list.
        Activity functions = chooseLamp(editor, R.id.rl_add_action);
        assertTrue(functions instanceof ActionCreateListActivity);
        // Picks dp_1 with the value "On", which saves as executorProperty {"1": true}.
        chooseFirstFunction(functions, "On");
        // The editor shows the device name once the action is back in it.
        SceneScreens.awaitText(editor, "Lamp");

        save(editor);
        // an empty name is refused and the name dialog stays
        nameDialog("");
        assertEquals(editor.getString(R.string.scene_name_not_empty), ShadowToast.getTextOfLatestToast());
        nameDialog("Evening");
        final Activity saved = editor;
        // The editor finishes once the save to the cloud has succeeded, so the scene can be read
        // back afterwards.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return saved.isFinishing();
            }
        });
        SceneBean scene = SceneScreens.sceneNamed(homeId, "Evening");
        assertEquals(Boolean.TRUE, scene.getActions().get(0).getExecutorProperty().get("1"));
        // A null callback is passed since success is checked in the cloud instead.
        TuyaHomeSdk.newSceneInstance(scene.getId()).executeScene(null);
        // Running the scene sets dp 1 of dev-1 to true in the cloud; the check polls because
        // execution is asynchronous.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.TRUE.equals(cloud.findDev("dev-1").dps.get("1"));
            }
        });
    }

    // a scene needs an action: saving without one says so and keeps the editor open
    @Test
    public void sceneWithoutActionsIsNotSaved() throws Exception {
        Activity editor = openNewScene(R.id.rl_manual);
        save(editor);
        // A name is given so that the missing action, not the name, is what gets refused.
        nameDialog("Empty");
        assertEquals(editor.getString(R.string.actions_not_empty), ShadowToast.getTextOfLatestToast());
        // Nothing reached the cloud and the editor stays open with its state.
        assertNull(SceneScreens.sceneNamed(homeId, "Empty"));
        assertFalse(editor.isFinishing());
    }

    // J65: the scene's settings open the editor with its name and action; a new name and cover
    // (J73) are saved in the cloud, and "Delete" removes the scene
    @Test
    public void editRenamesAndDeleteRemovesTheScene() throws Exception {
        // Puts a scene with one action for dev-1 straight into the cloud, so the settings page has
        // something to edit; its id is used to read the rule later.
        final String id = SceneScreens.createScene(homeId, "Lights on", true, "dev-1");
        Activity editor = openSceneSettings("Lights on");
        assertTrue(editor instanceof ManualEditActivity);
        SceneScreens.awaitText(editor, "Lamp");
        // The edit icon opens the same name dialog that saving uses.
        editor.findViewById(R.id.iv_manual_edit).performClick();
        nameDialog("Lights up");
        // J73: a cover from the cloud's list
        editor.findViewById(R.id.iv_manual_cover).performClick();
        Activity covers = SceneScreens.follow(editor);
        RecyclerView coverList = covers.findViewById(R.id.rcv_cover);
        // The covers arrive from the cloud, so the list is awaited until it shows all three.
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return coverList.getChildCount() == 3;
            }
        });
        coverList.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        save(editor);
        // Save is asynchronous; polling on the new name makes the later reads see the saved rule.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Lights up".equals(cloud.findScene(id).rule.getString("name"));
            }
        });
        assertEquals("file:///scene/cover_2.png", cloud.findScene(id).rule.getString("background"));
        // Renaming and a new cover leave the single action as it was, neither dropped nor
        // duplicated.
        assertEquals(1, cloud.findScene(id).rule.getJSONArray("actions").size());

        // Reopening under the new name also shows that the scene tab picked up the rename.
        editor = openSceneSettings("Lights up");
        editor.findViewById(R.id.ll_delete).performClick();
        // Delete asks first in a popup; its delete view confirms.
        SceneScreens.popupView(editor).findViewById(R.id.delete).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return cloud.findScene(id) == null;
            }
        });
    }

    // J67: an automation runs its action when a device's dp changes: its condition is chosen from
    // the device's dps
    @Test
    public void automationWithADeviceCondition() throws Exception {
        // R.id.rl_smart picks an automation, which opens SmartAddActivity with its condition row.
        Activity editor = openNewScene(R.id.rl_smart);
        assertTrue(editor instanceof SmartAddActivity);
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity conditions = SceneScreens.follow(editor);
        conditions.findViewById(R.id.fl_dev).performClick();
        // The device chooser was already opened by tapping fl_dev, so 0 tells chooseLamp not to
        // tap a row.
        Activity functions = chooseLamp(conditions, 0);
        assertTrue(functions instanceof DevConditionCreateListActivity);
        // The device condition "dp_1 == On" must come back into the automation's editor before an
        // action is added.
        chooseFirstFunction(functions, "On");
        SceneScreens.awaitText(editor, "Lamp");
        // The action switches the same lamp off, so condition and action differ in value.
        chooseFirstFunction(chooseLamp(editor, R.id.rl_add_action), "Off");

        save(editor);
        nameDialog("Lamp watch");
        // a second tap on "save" while the scene is being saved adds no second scene
        save(editor);
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SceneScreens.sceneNamed(homeId, "Lamp watch") != null;
            }
        });
        final List<SceneBean> scenes = new ArrayList<>();
        // The whole scene list is fetched, not just the scene by name, so a duplicate would be
        // counted.
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
            public void onSuccess(List<SceneBean> list) {
                scenes.addAll(list);
            }

            public void onError(String code, String msg) {
                // A failed list request throws instead of leaving the await to time out.
                throw new AssertionError(code);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !scenes.isEmpty();
            }
        });
        // Exactly one scene, so the second tap saved nothing.
        assertEquals(1, scenes.size());
        SceneBean scene = SceneScreens.sceneNamed(homeId, "Lamp watch");
        SceneCondition condition = scene.getConditions().get(0);
        assertEquals("dev-1", condition.getEntityId());
        // The condition expression keeps the dp as "$dp1", the operator and the chosen value true.
        assertEquals(Arrays.asList("$dp1", "==", true), condition.getExpr().get(0));
        assertEquals(Boolean.FALSE, scene.getActions().get(0).getExecutorProperty().get("1"));
    }

    // J68/J70: a weather condition of an automation, in the city found at the phone's position,
    // then in a city chosen from the cities of the phone's country
    @Test
    public void weatherConditionInTheCityOfThePhone() throws Exception {
        // Places the phone in China at these coordinates, which the city lookup resolves to
        // Hangzhou.
        phoneAt(30.3, 120.2);

        Activity editor = openNewScene(R.id.rl_smart);
        Activity operate = openWeatherCondition(editor);
        // The weather condition starts with the city found at the phone's position.
        SceneScreens.awaitText(operate, "Hangzhou");
        // The location row opens the city picker, whose list comes from the phone's country.
        operate.findViewById(R.id.fl_location).performClick();
        Activity cities = SceneScreens.follow(operate);
        assertTrue(cities instanceof PlaceChooseActivity);
        tapText(cities, "Shanghai");
        SceneScreens.awaitText(operate, "Shanghai");
        tapText(operate, "Sunny");
        Toolbar toolbar = operate.findViewById(R.id.toolbar_top_view);
        // The toolbar's next item closes the weather page and hands the condition to the editor.
        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        SceneScreens.awaitText(editor, "Shanghai");
        chooseFirstFunction(chooseLamp(editor, R.id.rl_add_action), "On");

        save(editor);
        nameDialog("Sunny lamp");
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SceneScreens.sceneNamed(homeId, "Sunny lamp") != null;
            }
        });
        SceneCondition condition = SceneScreens.sceneNamed(homeId, "Sunny lamp").getConditions().get(0);
        // Entity type 3 and entity id "1002" are the values the saved weather condition is
        // expected to carry for the chosen city.
        assertEquals(3, condition.getEntityType());
        assertEquals("1002", condition.getEntityId());
        // The weather condition is stored as "$condition == sunny".
        assertEquals(Arrays.asList("$condition", "==", "sunny"), condition.getExpr().get(0));
    }

    // J68/J70: with no position known the weather condition has no city (not the city at 0,0):
    // the page asks for the location and "next" is refused until a city is chosen
    @Test
    public void weatherConditionWithoutPositionHasNoCity() throws Exception {
        // Location permission is granted but no last known position is set, so there is no
        // position to look up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity editor = openNewScene(R.id.rl_smart);
        Activity operate = openWeatherCondition(editor);
        // Choosing a weather value without a city asks for the location by toast.
        tapText(operate, "Sunny");
        String askLocation = operate.getString(R.string.location_permission);
        assertEquals(askLocation, ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next check prove a new toast was shown by "next", not the
        // old one.
        ShadowToast.reset();
        Toolbar toolbar = operate.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        ShadowLooper.idleMainLooper();
        // "next" is refused with the same request and the page stays open.
        assertEquals(askLocation, ShadowToast.getTextOfLatestToast());
        assertFalse(operate.isFinishing());
        // The city name stays empty rather than a city found at 0,0.
        assertEquals("", ((TextView) operate.findViewById(R.id.tv_city_name)).getText().toString());
    }

    // J70: the city picker's located city follows the phone when it moves
    @Test
    public void locatedCityFollowsThePhone() throws Exception {
        phoneAt(30.3, 120.2);
        Activity operate = openWeatherCondition(openNewScene(R.id.rl_smart));
        // The weather page has resolved the first position before the picker is opened.
        SceneScreens.awaitText(operate, "Hangzhou");
        operate.findViewById(R.id.fl_location).performClick();
        Activity cities = SceneScreens.follow(operate);
        awaitLocatedCity(cities, "Hangzhou");
        // Backing out of the picker returns to the weather page so the location row can be tapped
        // again.
        cities.onBackPressed();

        // The phone now reports a new last known position, which resolves to Beijing.
        phoneAt(39.9, 116.4);
        operate.findViewById(R.id.fl_location).performClick();
        // A newly opened picker locates the city again from the moved phone instead of keeping
        // Hangzhou.
        awaitLocatedCity(SceneScreens.follow(operate), "Beijing");
    }

    // J69/J72: an automation at a time that sends a message to the phone
    @Test
    public void timerAutomationNotifiesThePhone() throws Exception {
        Activity editor = openNewScene(R.id.rl_smart);
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity conditions = SceneScreens.follow(editor);
        conditions.findViewById(R.id.fl_timer).performClick();
        Activity timer = SceneScreens.follow(conditions);
        ((NumberPicker) timer.findViewById(R.id.np_meridiem)).setValue(0);
        ((NumberPicker) timer.findViewById(R.id.np_hour)).setValue(7);
        ((NumberPicker) timer.findViewById(R.id.np_minute)).setValue(30);
        Toolbar toolbar = timer.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        // The editor shows the timer label once the timer condition has been taken in.
        SceneScreens.awaitText(editor, editor.getString(R.string.timer));

        editor.findViewById(R.id.rl_add_action).performClick();
        Activity chooser = SceneScreens.follow(editor);
        // The action chooser's message row opens the push-message page.
        chooser.findViewById(R.id.ll_message_notice).performClick();
        Activity push = SceneScreens.follow(chooser);
        // Chooses sending the message to the phone.
        tapText(push, push.getString(R.string.scene_push_message_phone));
        toolbar = push.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        // The push page's next is handled on the main looper, so it is idled before saving.
        ShadowLooper.idleMainLooper();

        save(editor);
        nameDialog("Wake up");
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SceneScreens.sceneNamed(homeId, "Wake up") != null;
            }
        });
        SceneBean scene = SceneScreens.sceneNamed(homeId, "Wake up");
        // The timer condition is expected to carry entity type 6 and its expression a map with the
        // time.
        assertEquals(6, scene.getConditions().get(0).getEntityType());
        assertEquals("07:30", ((Map<?, ?>) scene.getConditions().get(0).getExpr().get(0)).get("time"));
        // A message action is saved with the executor "appPushTrigger".
        assertEquals("appPushTrigger", scene.getActions().get(0).getActionExecutor());
    }

    // J66: tapping an action of a scene changes its value
    @Test
    public void editedActionSetsTheNewValue() throws Exception {
        final String id = SceneScreens.createScene(homeId, "Lights on", true, "dev-1");
        Activity editor = openSceneSettings("Lights on");
        // Tapping the action's device row opens its value page.
        tapText(editor, "Lamp");
        tapText(SceneScreens.follow(editor), "Off");
        save(editor);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Polls until the first action's dp 1 reads false, the new value.
                return Boolean.FALSE.equals(cloud.findScene(id).rule.getJSONArray("actions").getJSONObject(0)
                        .getJSONObject("executorProperty").get("1"));
            }
        });
        // Editing the value replaced the action in place; there is still only one.
        assertEquals(1, cloud.findScene(id).rule.getJSONArray("actions").size());
    }

    // J71: an automation whose action runs a manual scene; running the automation runs the scene
    @Test
    public void automationRunsAChosenScene() throws Exception {
        final String lightsOn = SceneScreens.createScene(homeId, "Lights on", true, "dev-1");
        // The name is passed so the tab has loaded "Lights on" before the editor opens, since the
        // scene picker lists the scenes the tab has loaded.
        Activity editor = openNewScene(R.id.rl_smart, "Lights on");
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity conditions = SceneScreens.follow(editor);
        conditions.findViewById(R.id.fl_timer).performClick();
        // The timer is taken with its initial values; only some condition is needed for the
        // automation.
        Toolbar toolbar = SceneScreens.follow(conditions).findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity chooser = SceneScreens.follow(editor);
        // The action chooser's run-a-scene row opens the list of manual scenes.
        chooser.findViewById(R.id.ll_execute_secene).performClick();
        Activity scenes = SceneScreens.follow(chooser);
        tapText(scenes, "Lights on");
        // This page uses another toolbar id than the other editors' pages.
        toolbar = scenes.findViewById(R.id.mist_page_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        SceneScreens.awaitText(editor, "Lights on");

        save(editor);
        nameDialog("Morning");
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SceneScreens.sceneNamed(homeId, "Morning") != null;
            }
        });
        SceneBean morning = SceneScreens.sceneNamed(homeId, "Morning");
        // An action that runs a scene is saved with the executor "ruleTrigger".
        assertEquals("ruleTrigger", morning.getActions().get(0).getActionExecutor());
        TuyaHomeSdk.newSceneInstance(morning.getId()).executeScene(null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Running the automation must run the chosen scene exactly once, and that scene's
                // action turns the lamp on.
                return cloud.findScene(lightsOn).runs == 1 && Boolean.TRUE.equals(cloud.findDev("dev-1").dps.get("1"));
            }
        });
    }

    // J74: a Zigbee sub-device's action is written into its gateway when the scene is saved; a
    // gateway that cannot take it shows it failed, and the scene is saved without it
    @Test
    public void zigbeeTaskTheGatewayRefusesIsLeftOut() throws Exception {
        // A second device, Plug, of the same product as Lamp.
        cloud.addDevice(homeId, "dev-2", "Plug", "p-1");
        // Giving it a meshId of gw-1 makes it a Zigbee sub-device, so saving writes its action
        // into that gateway.
        DeviceCloud.of(cloud).state("dev-2").meshId = "gw-1";
        // The SDK's home is refreshed so the editor sees the Plug as a sub-device.
        SceneScreens.refreshHome(homeId);
        final String id = SceneScreens.createScene(homeId, "Both on", true, "dev-1", "dev-2");
        Activity editor = openSceneSettings("Both on");
        tapText(editor, "Plug");
        tapText(SceneScreens.follow(editor), "Off");
        save(editor);
        // Saving a scene with a Zigbee action opens the gateway result page instead of finishing.
        Activity result = SceneScreens.follow(editor);
        assertTrue(result instanceof SceneZigbeeValidateActivity);
        // The retry view is shown because the gateway refused the task.
        assertTrue(result.findViewById(R.id.tv_retry).isShown());
        // Saving from the result page keeps the scene but leaves out the refused action.
        result.findViewById(R.id.tv_save).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return cloud.findScene(id).rule.getJSONArray("actions").size() == 1;
            }
        });
        // Only the Lamp's action is left in the saved rule.
        assertEquals("dev-1", cloud.findScene(id).rule.getJSONArray("actions").getJSONObject(0).getString("entityId"));
    }

    // ---- helpers ----

    /**
     * A phone in China whose last known position is the one given, with leave to use it.
     */
    private static void phoneAt(double lat, double lon) {
        // Both location permissions are granted so the app may read the position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The SIM's country is set to "cn", which the city picker uses for its country.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // The fix carries the current time.
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // The GPS provider is enabled and its last known location set, so a request for the last
        // position returns this one.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static void awaitLocatedCity(Activity cities, final String city) throws Exception {
        // The picker's located-city text, which fills in asynchronously after the picker opens.
        final TextView located = cities.findViewById(R.id.tv_show_location);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return city.equals(located.getText().toString());
            }
        });
    }

    /**
     * From the editor of a new automation: "add condition", then "Weather".
     */
    private static Activity openWeatherCondition(Activity editor) throws Exception {
        editor.findViewById(R.id.rl_add_condition).performClick();
        Activity conditions = SceneScreens.follow(editor);
        // Waiting for the "Weather" text makes sure the function list has its rows before one is
        // clicked.
        SceneScreens.awaitText(conditions, "Weather");
        ListView list = conditions.findViewById(R.id.lv_func_list);
        // Weather is the list's third row, so position 2 and id 2 are used.
        list.performItemClick(list.getChildAt(2), 2, 2);
        return SceneScreens.follow(conditions);
    }

    private Activity openSceneSettings(String name) throws Exception {
        // Launches the shell fresh, so the tab lists scenes as they are now in the cloud.
        final Activity shell = SceneScreens.launch();
        SceneScreens.awaitText(shell, name);
        // findViewById returns the first scene_setting in the view tree, so with one scene listed
        // it is that scene's settings.
        shell.findViewById(R.id.scene_setting).performClick();
        return SceneScreens.follow(shell);
    }

    /**
     * Opens the device chooser (from the editor's "add" row, or the page already open when the
     * row is 0), taps the lamp and returns the page of its functions.
     */
    private static Activity chooseLamp(Activity from, int addRow) throws Exception {
        // A row of 0 means the chooser is already the next started activity, so only follow is
        // needed.
        if (addRow != 0) {
            from.findViewById(addRow).performClick();
        }
        Activity chooser = SceneScreens.follow(from);
        // Every path here must end in the device chooser; anything else fails the test at once.
        assertTrue(chooser instanceof ActionChooseActivity);
        tapText(chooser, "Lamp");
        return SceneScreens.follow(chooser);
    }

    private static void chooseFirstFunction(Activity functions, String value) throws Exception {
        // The functions list loads the device's dps; "dp_1" appears once it has.
        SceneScreens.awaitText(functions, "dp_1");
        ListView list = functions.findViewById(R.id.lv_func_list);
        // Picks dp 1, the first function, at position 0 and id 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The value page opened by the function has the value tapped by its text.
        tapText(SceneScreens.follow(functions), value);
    }

    /**
     * Taps the scene tab's "+" and the kind of scene, once the tab shows the scenes named: the
     * scene pickers list the scenes that the tab has loaded.
     */
    private Activity openNewScene(int kind, String... shown) throws Exception {
        final Activity shell = SceneScreens.launch();
        for (String name : shown) {
            SceneScreens.awaitText(shell, name);
        }
        // the scene tab offers "+" to an admin of the current home once that home is loaded
        await(new Callable<Boolean>() {
            public Boolean call() {
                // "+" is only used once it exists and the SDK has the home's bean loaded; the
                // static await polls this condition.
                return shell.findViewById(R.id.add_scene) != null && TuyaHomeSdk.newHomeInstance(homeId).getHomeBean() != null;
            }
        });
        shell.findViewById(R.id.add_scene).performClick();
        Activity choose = SceneScreens.follow(shell);
        // kind is the id of the scene-kind row (rl_manual or rl_smart) in the chooser.
        choose.findViewById(kind).performClick();
        return SceneScreens.follow(choose);
    }

    private static void save(Activity editor) {
        Toolbar toolbar = editor.findViewById(R.id.toolbar_top_view);
        // The save item is run from the toolbar menu, then the looper is idled so the name dialog
        // or the toast is in place.
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void nameDialog(String name) {
        // a user takes a moment between two taps on the dialog's button
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The newest AlertDialog is the name dialog the save or edit icon opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Idling runs the confirm's work, such as the toast or the save request, before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

}
