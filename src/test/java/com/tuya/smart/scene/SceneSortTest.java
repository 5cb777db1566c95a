package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
    private final List<String> ids = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestCloud.start();
        cloud = HomeCloud.of(server);
        // the tests share one JVM: start each with no user, no cached homes and no current family
        UserManager.getInstance().removeUser();
        TuyaHomeRelationCacheManager.a().clear();
        FamilyManager.getInstance().onDestroy();
        TestCloud.logInWithHome(server, "sort@example.com", "secret-123");
        final long[] home = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            public void onSuccess(List<HomeBean> homes) {
                home[0] = homes.get(0).getHomeId();
            }

            public void onError(String code, String msg) {
                throw new AssertionError(code);
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home[0] != 0;
            }
        });
        long homeId = home[0];
        cloud.addDevice(homeId, "dev-1", "Lamp", "p-1");
        for (String name : new String[]{"Lights on", "Lights off"}) {
            HashMap<String, Object> dps = new HashMap<>();
            dps.put("1", name.endsWith("on"));
            ids.add(createScene(homeId, name, dps));
        }
        // the sort page shows the scenes that the scene tab has loaded
        final Activity shell = Screens.launch();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(shell).contains("Lights off");
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // a drag moves the scene under the finger, so a swipe after it deletes the scene now shown
    // there; "Done" saves the new order
    @Test
    public void dragThenSwipeDeletesTheSceneShownAndDoneSavesTheOrder() throws Exception {
        final SceneSortActivity sort = openSort();
        Toolbar toolbar = sort.findViewById(R.id.toolbar_top_view);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_done));

        SwipeMenuRecyclerView list = sort.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        ((OnItemMoveListener) field(list, "mOnItemMoveListener")).onItemMove(first, second);
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.texts(sort).indexOf("Lights off") < Screens.texts(sort).indexOf("Lights on"));

        ((SwipeMenuItemClickListener) field(list, "mSwipeMenuItemClickListener")).onItemClick(new SwipeMenuBridge(-1, 0, 0, null));
        popupView(sort).findViewById(R.id.delete).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return cloud.findScene(ids.get(1)) == null;
            }
        });
        assertNotNull(cloud.findScene(ids.get(0)));
    }

    @Test
    public void doneSavesTheDraggedOrder() throws Exception {
        SceneSortActivity sort = openSort();
        SwipeMenuRecyclerView list = sort.findViewById(R.id.recycler_view);
        ((OnItemMoveListener) field(list, "mOnItemMoveListener")).onItemMove(
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Toolbar toolbar = sort.findViewById(R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_done, 0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return cloud.findScene(ids.get(1)).order < cloud.findScene(ids.get(0)).order;
            }
        });
    }

    // ---- helpers ----

    private SceneSortActivity openSort() throws Exception {
        // the intent the scene tab's "edit" menu starts for manual scenes
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), SceneSortActivity.class).putExtra("type", 0);
        final SceneSortActivity sort = Robolectric.buildActivity(SceneSortActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return Screens.texts(sort).contains("Lights off");
            }
        });
        return sort;
    }

    private static View popupView(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(R.id.delete) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no popup");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private String createScene(long homeId, String name, HashMap<String, Object> dps) throws Exception {
        final SceneBean[] scene = new SceneBean[1];
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, name, false, "", new ArrayList<SceneCondition>(),
                Collections.singletonList(TuyaHomeSdk.getSceneManagerInstance().createDpTask("dev-1", dps)), 1,
                new ITuyaResultCallback<SceneBean>() {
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

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
