/*
 * Tests the home page header's dashboard and its details page using DetailsFixture, which logs in,
 * creates a home with one device, Thermo, and shows the home page. setUp defines the product's dps
 * with units, sets dp 2 to 23 and dp 3 to 41 on the server's device, and registers a city with
 * weather. Tests wait on the page's texts, because the values and the weather arrive by separate
 * calls. The field helper reads private fields by reflection so the RecyclerView's drag callback
 * can be driven directly.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.sdk.home.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.DetailsFixture;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.stub.cloud.DetailsApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

// J34, J35: the home header's dashboard (sensor values and weather) and the reordering of its
// entries, against the cloud stand-in
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private DetailsFixture fx;
    private DetailsApis details;

    @Before
    public void setUp() throws Exception {
        fx = new DetailsFixture("dash@example.com", "th-1", "Thermo", "p-th");
        // The arguments pair dp ids with types: dp 1 is bool, and dps 2 and 3 are values that get
        // the units below.
        fx.devices.putProduct("p-th", "1", "bool", "2", "value", "3", "value");
        details = DetailsApis.of(fx.cloud);
        details.putUnit("p-th", "2", "℃");
        details.putUnit("p-th", "3", "%");
        fx.cloud.findDev("th-1").dps.put("2", 23);
        fx.cloud.findDev("th-1").dps.put("3", 41);
        // Weather is keyed to this city. homeWithoutLocationAsksForIt instead builds a fixture
        // with 0, 0 and expects no weather.
        details.putCity("Hangzhou", 120.16, 30.27, "Sunny", 22);
    }

    @After
    public void tearDown() {
        TestCloud.stop(fx.server);
    }

    // J34: the header shows the home's sensor values and the weather at its location
    @Test
    public void headerShowsSensorValuesAndWeather() throws Exception {
        final Activity page = fx.showHomePage("Thermo");
        // the weather and the values are two calls, answered in either order
        DetailsFixture.await(() -> Screens.texts(page).contains("Sunny") && Screens.texts(page).contains("23"));
        assertTrue(Screens.texts(page).contains("41"));
        // The room name and the device name come out as one joined text.
        assertTrue(Screens.texts(page).contains("Living roomThermo"));
    }

    // J34: at a new start of the app (still logged in, the home remembered) the home page opens
    // before the home's detail is cached again; the header still loads the current values, not
    // only those kept from the last start, along with the weather
    @Test
    public void headerLoadsBeforeTheHomeIsCached() throws Exception {
        // The first showing caches the home. Then dp 2 becomes 25 on the server and the caches are
        // cleared, so a header that shows 25 cannot be showing the earlier 23.
        fx.showHomePage("Thermo").finish();
        fx.cloud.findDev("th-1").dps.put("2", 25);
        TuyaHomeRelationCacheManager.getInstance().clear();
        FamilyManager.getInstance().onDestroy();
        final Activity page = fx.showHomePage("Thermo");
        DetailsFixture.await(() -> Screens.texts(page).contains("Sunny") && Screens.texts(page).contains("25"));
        assertTrue(Screens.texts(page).contains("41"));
    }

    // J35: the entry dragged to the top in the details page is saved in the cloud and comes first in
    // the header
    @Test
    public void draggingAnEntryReordersTheDashboard() throws Exception {
        final Activity page = fx.showHomePage("Thermo");
        DetailsFixture.await(() -> Screens.texts(page).contains("Sunny"));
        page.findViewById(R.id.fl_dashboard).performClick();
        final Activity detailsPage = Screens.follow(page);
        assertTrue(detailsPage instanceof DeviceDetailsActivity);
        DetailsFixture.await(() -> Screens.texts(detailsPage).contains("41"));
        RecyclerView list = detailsPage.findViewById(R.id.rv_device_sort);
        // Both the ItemTouchHelper and its callback are private, so they are read by reflection to
        // drive a drag without touch events.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field(field(list, "mItemTouchHelper"), "mCallback");
        // Moving the holder at position 1 onto position 0, then going idle, ends the drag as a
        // release would.
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);

        final String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
        // The saved order holds both value entries, and the header then lists 41 before 23.
        DetailsFixture.await(() -> details.order(uid).size() == 2);
        DetailsFixture.await(() -> {
            List<String> texts = Screens.texts(page);
            return texts.indexOf("41") >= 0 && texts.indexOf("41") < texts.indexOf("23");
        });
        assertEquals("Sunny", ((android.widget.TextView) detailsPage.findViewById(R.id.tv_condition)).getText().toString());
    }

    // J34: a home with no location gets the tip instead of weather; the admin's tap opens the
    // family's location setting
    @Test
    public void homeWithoutLocationAsksForIt() throws Exception {
        // The first fixture's server is stopped before a second fixture is made with coordinates
        // 0, 0, because tearDown stops only the current one.
        fx.server.stop();
        fx = new DetailsFixture("noloc@example.com", "th-2", "Thermo", "p-th", 0, 0);
        final Activity page = fx.showHomePage("Thermo");
        DetailsFixture.await(() -> Screens.texts(page).contains(page.getString(R.string.dashboard_not_have_location)));
        assertFalse(Screens.texts(page).contains("Sunny"));
        page.findViewById(R.id.tv_set_home_location).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The started activity carries this home's id under "homeId"; 0 is the default if the
        // extra is missing.
        assertEquals(fx.home.getHomeId(), next.getLongExtra("homeId", 0));
    }

    /**
     * Walks up the superclasses until one declares the field. A name that no class declares
     * reaches a null type past Object, and getDeclaredField then throws NullPointerException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }
}
