package com.tuya.smart.panel;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.Screens;
import com.tuya.smart.panel.base.activity.TYRCTBeforeActivity;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;

import unnamed.UrlRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J45: the RN panel's debug settings page ("rn" route) shows the stored gateway, device and UI path, and saves
// the dev host, the debug flag and the map family it is given; "Next" opens the panel
@RunWith(RobolectricTestRunner.class)
public class PanelExtrasTest {

    @Test
    public void debugSettingsAreShownAndSaved() {
        PreferencesUtil.set("tyrct_gw_id", "gw-1");
        PreferencesUtil.set("tyrct_device_id", "lamp-1");
        PreferencesUtil.set("tyrct_ui_path", "panels/rn/lamp");
        // the "rn" route of the personal centre's debug entry (shown in debug builds only)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.createUrlBuilder(from, "rn"));
        TYRCTBeforeActivity page = (TYRCTBeforeActivity) Screens.follow(from);
        assertEquals("gw-1", ((EditText) page.findViewById(R.id.gw_id)).getText().toString());
        assertEquals("lamp-1", ((EditText) page.findViewById(R.id.device_id)).getText().toString());
        assertEquals("panels/rn/lamp", ((EditText) page.findViewById(R.id.ui_path)).getText().toString());

        ((EditText) page.findViewById(R.id.rn_ip)).setText("devhost");
        page.findViewById(R.id.rn_ip_submit).performClick();
        assertEquals("devhost:8081", PreferenceManager.getDefaultSharedPreferences(page)
                .getString(TYRCTBeforeActivity.TYRCT_DEBUG_HTTP_HOST, null));
        assertEquals(page.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        ((SwitchButton) page.findViewById(R.id.rn_debug)).setChecked(true);
        ((SwitchButton) page.findViewById(R.id.sb_map)).setChecked(true);
        assertTrue(PreferencesUtil.getBoolean(TYRCTBeforeActivity.TYRCT_IS_RN_DEBUG));
        assertTrue(PreferencesUtil.getBoolean("GOOGLE_MAP"));

        // "Next" keeps an edited device and opens the panel with it
        ((EditText) page.findViewById(R.id.device_id)).setText("lamp-2");
        Screens.tap(page, "Next");
        assertEquals("lamp-2", PreferencesUtil.getString("tyrct_device_id", ""));
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertEquals(TYRCTSmartPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("lamp-2", panel.getStringExtra("devId"));
        assertEquals("gw-1", panel.getStringExtra("gwId"));
    }
}
