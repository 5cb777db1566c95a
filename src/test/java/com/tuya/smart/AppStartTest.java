/*
 * Robolectric tests of app start and the plumbing between modules. Each test gets a fresh local
 * cloud server, and the tests that need an account log in first. They drive the shell activity,
 * the router, the event bus and the config-driven managers directly. Where work finishes later,
 * they advance the main looper or poll, then check what reached the screen, the started intents or
 * the listeners.
 */
package com.tuya.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.event.type.HomePageChangeEventModel;
import com.syteno.stencil.event.type.MainSceneViewUpdateModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.appshell.AppShellApp;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.stub.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DataChangedEvent;
import unnamed.FamilyActionEvents;
import unnamed.FamilyLocationChangeEvent;
import unnamed.FrameworkFacade;
import unnamed.HomeRouter;
import unnamed.MeshGlobalManager;
import unnamed.MistConfigManager;
import unnamed.MistTemplateRenderer;
import unnamed.ModuleAppManager;
import unnamed.PageNavigator;
import unnamed.UrlRouter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the Android code on the JVM and creates the application anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private CloudServer cloud;

    /**
     * A server per test, so cloud data put in place by one test does not reach another.
     */
    @Before
    public void startCloud() {
        cloud = TestCloud.start();
    }

    /**
     * JUnit runs this after each test, passed or failed, so the server is stopped every time.
     */
    @After
    public void stopCloud() {
        TestCloud.stop(cloud);
    }

    private void logIn() {
        // Creates the account with a home on this test's server and logs it in. The tests that
        // route through the shell need a user.
        TestCloud.logInWithHome(cloud, "me@example.com", "abc123");
    }

    // J1: a logged-in user lands on the app shell, which shows the tabs of tab_config.json
    @Test
    public void loggedInUserLandsOnTheShell() throws Exception {
        logIn();
        // launch follows each activity the launcher starts, so the logged-in user ends on
        // whichever activity comes last.
        final Activity screen = Screens.launch();
        assertTrue(screen instanceof AppShellActivity);
        // The shell has attached at least one fragment for its tabs.
        assertFalse(((AppShellActivity) screen).getSupportFragmentManager().getFragments().isEmpty());
        // The home name arrives from the cloud later, so the test polls for it instead of
        // asserting at once.
        TestCloud.await(() -> Screens.texts(screen).contains("My Home"));
    }

    // J2: a tab change event that the shell hears (HomePagePresenter) goes through the home route,
    // which brings the shell forward on the tab it names; HomeRouter also closes the pages above it
    @Test
    public void homeRouteSelectsTheNamedTab() {
        logIn();
        // setup takes the shell through create, start and resume, so its pager is built before the
        // checks.
        ActivityController<AppShellActivity> shell = Robolectric.buildActivity(AppShellActivity.class).setup();
        ViewPager pager = shell.get().findViewById(R.id.app_shell_container);
        assertEquals(0, pager.getCurrentItem());
        // Posting the event does not switch the tab directly. The shell starts itself again with
        // an intent, which the next lines catch and deliver.
        TuyaSdk.getEventBus().post(new HomePageChangeEventModel(HomePageChangeEventModel.TAB_PERSONAL));
        Intent intent = shadowOf(shell.get()).getNextStartedActivity();
        assertEquals(AppShellActivity.class.getName(), intent.getComponent().getClassName());
        // The route started by the event must not carry CLEAR_TOP.
        assertEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // newIntent delivers the intent to the running shell, as Android would for a reused
        // activity. TAB_PERSONAL lands on item 2.
        shell.newIntent(intent);
        assertEquals(2, pager.getCurrentItem());
        // The same effect through a router target: "home" with tab "ty_device" selects item 0
        // again.
        UrlRouter.execute(UrlRouter.makeBuilder(shell.get(), "home").putString("tab", "ty_device"));
        shell.newIntent(shadowOf(shell.get()).getNextStartedActivity());
        assertEquals(0, pager.getCurrentItem());
        new HomeRouter().openHome(shell.get());
        intent = shadowOf(shell.get()).getNextStartedActivity();
        // openHome adds CLEAR_TOP, unlike the two routes above.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    // J2: ten seconds after the shell opens it checks the cloud's icon font release and downloads
    // a newer one for the home list
    @Test
    public void shellDownloadsANewerIconFont() throws Exception {
        logIn();
        // A local file serves as the release so the download needs no network; its URI goes into
        // the cloud's client config under "iconfont".
        File release = File.createTempFile("iconfont", ".ttf");
        Files.write(release.toPath(), new byte[]{1, 2, 3});
        JSONObject iconfont = new JSONObject();
        // Version "2" is newer than a fresh install, which has no font file yet, as the empty name
        // below shows.
        iconfont.put("version", "2");
        iconfont.put("url", release.toURI().toString());
        cloud.store().putClientConf("iconfont", iconfont);
        Robolectric.buildActivity(AppShellActivity.class).setup();
        assertEquals("", TYRCTFileUtil.getFontsFileName());
        // Moves the main looper's clock ten seconds ahead so the delayed check fires without real
        // waiting.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The download itself completes later, so the test polls for the file name.
        TestCloud.await(() -> !TYRCTFileUtil.getFontsFileName().isEmpty());
        // The saved font must match the release byte for byte.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(TYRCTFileUtil.getFontsFileName()).toPath()));
    }

    // J3: the start runs the pipelines of the app config: the async one registers the mesh
    // manager for home changes; the tab launcher's runs once, with the first shell
    @Test
    public void startPipelinesRun() throws Exception {
        // The application start runs the pipeline off the test thread, and this test does not
        // trigger it. So this polls for up to 30 s in 10 ms steps rather than asserting at once.
        long end = System.currentTimeMillis() + 30000;
        while (!TuyaSdk.getEventBus().isRegistered(MeshGlobalManager.getInstance()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(TuyaSdk.getEventBus().isRegistered(MeshGlobalManager.getInstance()));
    }

    // J4: a target resolves to the router class that the module map names, once
    @Test
    public void targetResolvesToItsModuleRouter() {
        ModuleAppManager manager = ModuleAppManager.getInstance();
        assertTrue(manager.getModuleApp("appshell") instanceof AppShellApp);
        // The same instance comes back twice, so the router is created once and cached.
        assertSame(manager.getModuleApp("appshell"), manager.getModuleApp("appshell"));
        // An unknown target resolves to null, and UrlRouter.open then returns false through
        // execute's missing-router branch.
        assertNull(manager.getModuleApp("no_such_target"));
        assertFalse(UrlRouter.open(RuntimeEnvironment.getApplication(), "no_such_target"));
        // loadModuleApp returns null for a class name that does not exist, rather than throwing.
        assertNull(manager.loadModuleApp("com.tuya.smart.NoSuchRouter"));
    }

    // J5: an app event reaches the modules that the event map lists: logging out turns crash
    // reporting off in BuglyApp
    @Test
    public void userEventReachesItsModules() {
        // Starts with crash reporting on so that the change can be observed.
        PreferencesGlobalUtil.set("open_bugly", true);
        Bundle login = new Bundle();
        login.putBoolean("login", true);
        // A user event with login set to true leaves the flag on, while one without the login key
        // turns it off.
        FrameworkFacade.getInstance().sendEvent("global_user_event", login);
        assertTrue(PreferencesGlobalUtil.getBoolean("open_bugly"));
        FrameworkFacade.getInstance().sendEvent("global_user_event", new Bundle());
        assertFalse(PreferencesGlobalUtil.getBoolean("open_bugly"));
    }

    // J7: the app loads the Mist style config at start, and a named template renders into a view
    @Test
    public void styleConfigIsLoadedAndTemplatesRender() {
        // The config was loaded during application start; the test reads it without loading it
        // first.
        assertEquals("style1", MistConfigManager.getInstance().getConfig().getStyleName());
        assertEquals("personal_center", MistConfigManager.getInstance().getPersonalCenterPage().getTemplates().get(0));
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // A known template adds exactly one child view to the root, while an unknown name adds
        // none and does not throw.
        MistTemplateRenderer.renderTemplate(root, "personal_center");
        assertEquals(1, root.getChildCount());
        FrameLayout none = new FrameLayout(RuntimeEnvironment.getApplication());
        MistTemplateRenderer.renderTemplate(none, "no_such_template");
        assertEquals(0, none.getChildCount());
    }

    // J6: a cross-module action reaches the module that owns it: the scene module tells the pages
    // that show scenes to refresh; the home module tells the home page about family changes
    @Test
    public void crossModuleActionsReachTheirModules() {
        // A plain object registered on the app event bus records what each module posts.
        ScenePage page = new ScenePage();
        TuyaSdk.getEventBus().register(page);
        // Three actions, one per event type; each must produce exactly one event of its own kind.
        new PageNavigator().openSceneUi();
        new FamilyActionEvents().onFamilyLocationChanged(RuntimeEnvironment.getApplication());
        new FamilyActionEvents().onFamilyCreated(RuntimeEnvironment.getApplication());
        // Unregistered before the checks so that later posts cannot change the counts.
        TuyaSdk.getEventBus().unregister(page);
        assertEquals(1, page.heard.size());
        // The scene event carries the refresh type.
        assertEquals(MainSceneViewUpdateModel.SCENE_VIEW_UPDATE, page.heard.get(0).getType());
        assertEquals(1, page.locationChanges);
        assertEquals(1, page.dataChanges);
    }

    /**
     * Listener for the bus: one onEvent method per event type, each counting or storing what
     * arrives. The test reads these fields after unregistering.
     */
    public static class ScenePage {
        final List<MainSceneViewUpdateModel> heard = new ArrayList<>();
        int locationChanges;
        int dataChanges;

        public void onEvent(MainSceneViewUpdateModel model) {
            heard.add(model);
        }

        public void onEvent(FamilyLocationChangeEvent event) {
            locationChanges++;
        }

        public void onEvent(DataChangedEvent event) {
            dataChanges++;
        }
    }
}
