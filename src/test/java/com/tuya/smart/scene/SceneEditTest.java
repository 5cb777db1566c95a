package com.tuya.smart.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.house.activity.ActionChooseActivity;
import com.tuya.smart.scene.house.activity.ManualAddActivity;
import com.tuya.smart.scene.house.activity.ManualEditActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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

    private CloudServer server;
    private HomeCloud cloud;
    private long homeId;

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        homeId = SceneScreens.logInWithHome(server, "edit@example.com");
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1");
        SceneScreens.refreshHome(homeId);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // J64: "+", manual scene, a device action (Lamp: dp 1 on), a name, save: the scene is in the
    // cloud and running it switches the lamp on
    @Test
    public void createdSceneRunsItsDeviceAction() throws Exception {
        Activity editor = openNewManualScene();
        editor.findViewById(R.id.rl_add_action).performClick();
        Activity chooser = Screens.follow(editor);
        assertTrue(chooser instanceof ActionChooseActivity);
        tapText(chooser, "Lamp");
        Activity functions = Screens.follow(chooser);
        assertTrue(functions instanceof ActionCreateListActivity);
        SceneScreens.awaitText(functions, "dp_1");
        ListView list = functions.findViewById(R.id.lv_func_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity operate = Screens.follow(functions);
        tapText(operate, "On");
        SceneScreens.awaitText(editor, "Lamp");

        save(editor);
        // an empty name is refused and the name dialog stays
        nameDialog("");
        assertEquals(editor.getString(R.string.scene_name_not_empty), ShadowToast.getTextOfLatestToast());
        nameDialog("Evening");
        final Activity saved = editor;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return saved.isFinishing();
            }
        });
        SceneBean scene = SceneScreens.sceneNamed(homeId, "Evening");
        assertEquals(Boolean.TRUE, scene.getActions().get(0).getExecutorProperty().get("1"));
        TuyaHomeSdk.newSceneInstance(scene.getId()).executeScene(null);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Boolean.TRUE.equals(cloud.findDev("dev-1").dps.get("1"));
            }
        });
    }

    // a scene needs an action: saving without one says so and keeps the editor open
    @Test
    public void sceneWithoutActionsIsNotSaved() throws Exception {
        Activity editor = openNewManualScene();
        save(editor);
        nameDialog("Empty");
        assertEquals(editor.getString(R.string.actions_not_empty), ShadowToast.getTextOfLatestToast());
        assertNull(SceneScreens.sceneNamed(homeId, "Empty"));
        assertFalse(editor.isFinishing());
    }

    // J65: the scene's settings open the editor with its name and action; a new name is saved
    // in the cloud, and "Delete" removes the scene
    @Test
    public void editRenamesAndDeleteRemovesTheScene() throws Exception {
        final String id = SceneScreens.createScene(homeId, "Lights on", "dev-1", true);
        Activity editor = openSceneSettings("Lights on");
        assertTrue(editor instanceof ManualEditActivity);
        SceneScreens.awaitText(editor, "Lamp");
        editor.findViewById(R.id.iv_manual_edit).performClick();
        nameDialog("Lights up");
        save(editor);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Lights up".equals(cloud.findScene(id).rule.getString("name"));
            }
        });
        assertEquals(1, cloud.findScene(id).rule.getJSONArray("actions").size());

        editor = openSceneSettings("Lights up");
        editor.findViewById(R.id.ll_delete).performClick();
        SceneScreens.popupView(editor).findViewById(R.id.delete).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return cloud.findScene(id) == null;
            }
        });
    }

    // ---- helpers ----

    private Activity openSceneSettings(String name) throws Exception {
        final Activity shell = Screens.launch();
        SceneScreens.awaitText(shell, name);
        shell.findViewById(R.id.scene_setting).performClick();
        return Screens.follow(shell);
    }

    private Activity openNewManualScene() throws Exception {
        final Activity shell = Screens.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shell.findViewById(R.id.add_scene) != null;
            }
        });
        shell.findViewById(R.id.add_scene).performClick();
        Activity choose = Screens.follow(shell);
        choose.findViewById(R.id.rl_manual).performClick();
        Activity editor = Screens.follow(choose);
        assertTrue(editor instanceof ManualAddActivity);
        return editor;
    }

    private static void save(Activity editor) {
        Toolbar toolbar = editor.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_save, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void nameDialog(String name) {
        // a user takes a moment between two taps on the dialog's button
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

}
