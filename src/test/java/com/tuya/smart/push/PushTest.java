/*
 * Tests how the app turns push messages into notifications and how it keeps crash records and
 * sends them only with consent. Push messages come in two ways, through FcmManager.onPushReceived
 * and through a package-scoped broadcast, and the resulting notifications are read back from the
 * shadow NotificationManager. A crash is caused by letting a thread die of an uncaught exception;
 * grantPage then starts the launcher anew and looks through the activities it started for the
 * consent page, whose confirm button either records consent and posts the report or drops it. The
 * last test logs in and reaches the same consent through the crash-report switch of the Me tab's
 * settings.
 */
package com.tuya.smart.push;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Switch;
import android.widget.TextView;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.LauncherActivity;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.appshell.activity.AppShellActivity;
import com.tuya.smart.bugly.CrashReportGrantAct;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;
import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.stub.cloud.CloudServer;
import com.tuya.smart.uispecs.component.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.FcmManager;
import unnamed.PushMessage;

import static com.tuya.smart.TestCloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J20, J21: push messages and the push token; J22: crash reports with the user's consent
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A message-centre link whose title and content query values become the notification's title
     * and text; the content's %20 escapes are decoded, so the text reads "Front door opened".
     */
    private static final String LINK = "syteNo://messageCenter?title=Door&content=Front%20door%20opened";

    private CloudServer server;
    /**
     * The Robolectric application, used to send broadcasts and reach the notification service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestCloud.start();
        // Starts logged out; only the settings test logs in, because it needs the Me tab.
        UserManager.getInstance().removeUser();
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // J21: a message from FCM and one from Meizu's channel each show a notification from their link
    @Test
    public void pushMessagesShowNotifications() {
        // The FCM path: the message's data map carries the link under the key "link".
        FcmManager.getInstance().onPushReceived(new PushMessage("fcm-sender", Collections.singletonMap("link", LINK)));
        // The broadcast path: the package is set to the app's own, so only the app's receivers get
        // it, and the link sits in the JSON under extra.link.
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName())
                .putExtra("message", "{\"extra\":{\"link\":\"syteNo://messageCenter?title=Window\"}}"));
        // The broadcast is only delivered when the main looper runs, so this idle comes before the
        // notifications are read.
        ShadowLooper.idleMainLooper();
        List<Notification> shown = notifications();
        // Notifications come back in posting order, so the FCM message is first and the broadcast
        // second.
        assertEquals(2, shown.size());
        assertEquals("Door", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("Front door opened", shadowOf(shown.get(0)).getContentText().toString());
        // Tapping the notification must open the same link the message carried, read from the
        // intent saved in its content PendingIntent.
        assertEquals(LINK, shadowOf(shown.get(0).contentIntent).getSavedIntent().getDataString());
        assertEquals("Window", shadowOf(shown.get(1)).getContentTitle().toString());
    }

    // a message without a link, or with a link that names no page, shows nothing
    @Test
    public void messagesWithoutAPageShowNothing() {
        // This data map has no "link" key at all.
        FcmManager.getInstance().onPushReceived(new PushMessage("fcm-sender", Collections.singletonMap("title", "Door")));
        // This link has the scheme but no page after it, so no notification is made either.
        FcmManager.getInstance().onPushReceived(new PushMessage("fcm-sender", Collections.singletonMap("link", "syteNo://")));
        assertTrue(notifications().isEmpty());
    }

    // J22: a crash is kept; at the next start the user is asked, and a yes sends it
    @Test
    public void crashIsReportedWithConsent() throws Exception {
        // The crash is recorded as the crash handler sees it, before anyone is asked.
        crash("first crash");
        // A fresh launcher plays the next start of the app; it must open the consent page for the
        // recorded crash.
        Activity grant = grantPage();
        ((CheckBox) grant.findViewById(com.tuya.smart.bugly.R.id.check)).setChecked(true);
        grant.findViewById(com.tuya.smart.bugly.R.id.confirm).performClick();
        // Consent is kept as the global "open_bugly" preference, the same one the settings switch
        // turns on.
        assertTrue(PreferencesGlobalUtil.getBoolean("open_bugly"));
        assertTrue(CrashReport.postedReports().contains("first crash"));
        // the record is gone once asked about
        assertNull(grantPage());

        // a second crash of the same run is kept too
        crash("second crash");
        // Recording does not stop after the first crash of the process; the next start asks again.
        assertNotNull(grantPage());
    }

    // without the user's yes nothing is sent
    @Test
    public void crashIsNotReportedWithoutConsent() throws Exception {
        crash("refused crash");
        // Confirming with the box left unchecked refuses: the preference stays false and the
        // report is never posted.
        grantPage().findViewById(com.tuya.smart.bugly.R.id.confirm).performClick();
        assertFalse(PreferencesGlobalUtil.getBoolean("open_bugly"));
        assertFalse(CrashReport.postedReports().contains("refused crash"));
    }

    // J22: the settings switch turns crash reporting on
    @Test
    public void settingsSwitchTurnsCrashReportsOn() throws Exception {
        // Logs in with a home so the shell shows its tabs, the Me tab included.
        TestCloud.logInWithHome(server, "crash@example.com", "abc123");
        // the Me tab's Settings
        AppShellActivity shell = (AppShellActivity) Screens.launch();
        ViewPager pager = shell.findViewById(com.tuya.smart.appshell.R.id.app_shell_container);
        // The Me tab is the pager's last page, so its index is the adapter count minus one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling lets the pager attach the fragment for the newly selected page before the
        // fragments are searched.
        ShadowLooper.idleMainLooper();
        // Only the person-centre fragment holds the Settings button; other fragments in the
        // manager are skipped.
        for (Fragment fragment : shell.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MistPersonCenterFragment) {
                Screens.button(fragment.getView(), "Settings").performClick();
            }
        }
        Activity settings = Screens.follow(shell);
        String title = app.getString(com.tuya.smart.personal.R.string.personal_crash_report);
        // The settings rows load asynchronously, so the row is awaited by its title text before it
        // is used.
        await(() -> Screens.find(settings.getWindow().getDecorView(), title) != null);
        TextView row = Screens.find(settings.getWindow().getDecorView(), title);
        // The switch is found within the row's parent, so it is the one belonging to the
        // crash-report row.
        Switch toggle = ((android.view.View) row.getParent()).findViewById(com.tuya.smart.personal.R.id.menu_switch);
        // Reporting is off by default, as no consent was ever given in this test.
        assertFalse(toggle.isChecked());
        // Turning the switch on writes the same "open_bugly" preference that the consent page
        // sets.
        toggle.setChecked(true);
        assertTrue(PreferencesGlobalUtil.getBoolean("open_bugly"));
        // The crash-report service is looked up by its interface's class name from the app's
        // service registry.
        CrashReportService reports = (CrashReportService) AppContextHolder.getInstance().getService(CrashReportService.class.getName());
        // With reporting on, an exception the app caught itself is posted too, and its message
        // shows up among the posted reports.
        reports.postCatchedException(new IllegalStateException("caught"));
        assertTrue(CrashReport.postedReports().contains("caught"));
    }

    /**
     * Starts the app; the page that asks about a recorded crash, or null when the launcher opens none.
     */
    private static Activity grantPage() {
        // Building the launcher with setup runs its start-up, which decides whether to open the
        // consent page.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next;
        // Every activity the launcher started is drained in order until the consent page is found;
        // its intent is reused so the page gets the same extras.
        while ((next = shadowOf(launcher).getNextStartedActivity()) != null) {
            if (CrashReportGrantAct.class.getName().equals(next.getComponent().getClassName())) {
                return Robolectric.buildActivity(CrashReportGrantAct.class, next).setup().get();
            }
        }
        // Null means the launcher started no consent page, so there is no crash record waiting.
        return null;
    }

    /**
     * A thread dies of an uncaught exception, as the app's crash handler sees it.
     */
    private static void crash(String message) throws InterruptedException {
        // The exception escapes the thread's run, so it reaches the default uncaught exception
        // handler that the app's crash handler is installed as.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        });
        thread.start();
        // Joining waits until the thread has died and the handler has finished, so the record
        // exists when the caller goes on.
        thread.join();
    }

    private List<Notification> notifications() {
        // Every notification posted through the NotificationManager so far, in posting order;
        // empty when none was shown.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
