/*
 * Starts the local cloud through TestCloud, launches the first screen through Screens, and prints
 * that activity's class name and then each text Screens.texts finds on it, one per line. It
 * finishes with TestCloud.stop, so open pages are destroyed before the server stops.
 */
package com.tuya.smart;

import android.app.Activity;

import com.tuya.smart.stub.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the program under Robolectric (the Application and the
 * launcher activity of the manifest), with the cloud stand-in on loopback, and prints what the first screen shows. Not part of the
 * test suite; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        CloudServer cloud = TestCloud.start();
        Activity screen = Screens.launch();
        StringBuilder out = new StringBuilder("\n=== first screen: ").append(screen.getClass().getName());
        // A LauncherActivity as the result means the launch did not move on to any other activity,
        // so the printout marks it.
        if (screen instanceof LauncherActivity) {
            out.append(" (the launcher's route has no screen in the build yet)");
        }
        out.append('\n');
        for (String text : Screens.texts(screen)) {
            out.append("  | ").append(text).append('\n');
        }
        System.out.println(out);
        TestCloud.stop(cloud);
    }
}
