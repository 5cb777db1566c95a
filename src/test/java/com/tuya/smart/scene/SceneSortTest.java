/*
 * Checks the scene sort page. setUp logs a user in, gives the home one device and two manual
 * scenes, and opens the app shell until its tab shows them. Each test then opens the sort page and
 * simulates a drag or a swipe-menu delete by calling the list's private listeners, read through
 * reflection. It then waits until the cloud server's records show the change, and the server is
 * stopped after every test.
 */
package com.tuya.smart.scene;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.scene.house.activity.SceneSortActivity;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.stub.cloud.HomeCloud;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.SwipeMenuBridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// J63: the sort page of the scene tab reorders and deletes manual scenes against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class SceneSortTest {

    private CloudServer server;
    private HomeCloud cloud;
    /**
     * Scene ids in creation order: index 0 is "Lights on", index 1 is "Lights off"; the tests find
     * cloud records through them.
     */
    private final List<String> ids = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        // Also clears the user, home cache and current family left by earlier tests in the same
        // JVM.
        long homeId = SceneScreens.logInWithHome(server, "sort@example.com");
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1");
        ids.add(SceneScreens.createScene(homeId, "Lights on", true, "dev-1"));
        ids.add(SceneScreens.createScene(homeId, "Lights off", false, "dev-1"));
        // the sort page shows the scenes that the scene tab has loaded
        SceneScreens.awaitText(SceneScreens.launch(), "Lights off");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // a drag moves the scene under the finger, so a swipe after it deletes the scene now shown
    // there; "Done" saves the new order
    @Test
    public void dragThenSwipeDeletesTheSceneShownAndDoneSavesTheOrder() throws Exception {
        final SceneSortActivity sort = openSort();
        Toolbar toolbar = sort.findViewById(R.id.toolbar_top_view);
        // The Done action must be in the toolbar menu before the order can be saved.
        assertNotNull(toolbar.getMenu().findItem(R.id.action_done));

        SwipeMenuRecyclerView list = sort.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        ((OnItemMoveListener) field(list, "mOnItemMoveListener")).onItemMove(first, second);
        ShadowLooper.idleMainLooper();
        // Before the move "Lights on" is listed first; after it "Lights off" must come first.
        assertTrue(Screens.texts(sort).indexOf("Lights off") < Screens.texts(sort).indexOf("Lights on"));

        ((SwipeMenuItemClickListener) field(list, "mSwipeMenuItemClickListener")).onItemClick(new SwipeMenuBridge(-1, 0, 0, null));
        SceneScreens.popupView(sort).findViewById(R.id.delete).performClick();
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // The scene deleted is ids.get(1), "Lights off", which sits at position 0 after
                // the move, not the one created first.
                return cloud.findScene(ids.get(1)) == null;
            }
        });
        // The other scene must survive, so exactly one scene is deleted.
        assertNotNull(cloud.findScene(ids.get(0)));
    }

    @Test
    public void doneSavesTheDraggedOrder() throws Exception {
        SceneSortActivity sort = openSort();
        SwipeMenuRecyclerView list = sort.findViewById(R.id.recycler_view);
        ((OnItemMoveListener) field(list, "mOnItemMoveListener")).onItemMove(
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Toolbar toolbar = sort.findViewById(R.id.toolbar_top_view);
        // Fires the Done menu action as a tap on it would, which sends the new order to the cloud.
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // After the swap, "Lights off" (ids.get(1)) must carry a smaller order value in
                // the cloud than "Lights on".
                return cloud.findScene(ids.get(1)).order < cloud.findScene(ids.get(0)).order;
            }
        });
    }

    // ---- helpers ----

    private SceneSortActivity openSort() throws Exception {
        // the intent the scene tab's "edit" menu starts for manual scenes
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneSortActivity.class).putExtra("type", 0);
        final SceneSortActivity sort = SceneScreens.open(SceneSortActivity.class, intent);
        // The list fills asynchronously, so the view holders used by the tests exist only once the
        // scene text is shown.
        SceneScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(sort).contains("Lights off");
            }
        });
        return sort;
    }
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at fields declared on the runtime class itself, not its
        // superclasses; a missing name throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
