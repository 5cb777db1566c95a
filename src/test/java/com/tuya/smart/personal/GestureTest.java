package com.tuya.smart.personal;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.common.UserManager;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.tuya.smart.personal.base.gesturePassword.widget.GestureGridView;
import com.tuya.smart.stub.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.GesturePasswordUtil;
import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// J118: the gesture lock drawn on its dots, from the gesture_guide and change_gesture routes
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    private CloudServer server;

    @Before
    public void setUp() {
        server = TestCloud.start();
        UserManager.getInstance().removeUser();
        TestCloud.logInWithHome(server, "amy@example.com", "abc123");
    }

    @After
    public void tearDown() {
        TestCloud.stop(server);
    }

    // a gesture over the dots is saved; a short one is refused; changing it needs the old one
    @Test
    public void drawAndChangeGesture() {
        GesturePasswordActivity set = open("gesture_guide");
        draw(set, 1, 2);
        assertFalse(set.isFinishing());
        draw(set, 1, 2, 3, 6, 9);
        assertTrue(set.isFinishing());
        assertEquals(GesturePasswordUtil.encodePassword("12369"), PreferencesUtil.getString("gesture_password"));

        GesturePasswordActivity change = open("change_gesture");
        draw(change, 7, 8, 9, 6);
        assertEquals(change.getString(R.string.personal_gesture_wrong), tip(change));
        draw(change, 1, 2, 3, 6, 9);
        assertEquals(change.getString(R.string.personal_gesture_draw_new), tip(change));
        draw(change, 1, 5, 9, 8);
        assertTrue(change.isFinishing());
        assertEquals(GesturePasswordUtil.encodePassword("1598"), PreferencesUtil.getString("gesture_password"));
    }

    private static GesturePasswordActivity open(String target) {
        Activity shell = Screens.launch();
        UrlRouter.execute(UrlRouter.makeBuilder(shell, target));
        return (GesturePasswordActivity) Screens.follow(shell);
    }

    /** A finger from dot to dot (1..9, row by row). */
    private static void draw(GesturePasswordActivity activity, int... dots) {
        GestureGridView grid = find(activity.getWindow().getDecorView());
        float cell = 80 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = ((dots[i] - 1) % 3 + 0.5f) * cell;
            float y = ((dots[i] - 1) / 3 + 0.5f) * cell;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.onTouchEvent(MotionEvent.obtain(now, now + i, action, x, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    private static GestureGridView find(android.view.View view) {
        if (view instanceof GestureGridView) {
            return (GestureGridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GestureGridView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String tip(GesturePasswordActivity activity) {
        GestureGridView grid = find(activity.getWindow().getDecorView());
        return ((TextView) ((android.view.ViewGroup) grid.getParent()).getChildAt(0)).getText().toString();
    }
}
